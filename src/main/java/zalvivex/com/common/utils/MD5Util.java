/*
 * Turns a string into its lowercase hexadecimal MD5 digest, reading the string's bytes in the
 * platform default charset. Any failure, including a null argument, is printed and gives null.
 */
package zalvivex.com.common.utils;

import java.security.MessageDigest;

public class MD5Util {

	private static char[] sHexDigits = {
			'0', '1', '2', '3', '4', '5', '6', '7',
			'8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
	};

	public static String getMD5(String content) {
		try {
			byte[] btInput = content.getBytes();
			// 获得MD5摘要算法的 MessageDigest 对象
			MessageDigest mdInst = MessageDigest.getInstance("MD5");
			// 使用指定的字节更新摘要
			mdInst.update(btInput);
			// 获得密文
			byte[] md = mdInst.digest();
			// 把密文转换成十六进制的字符串形式
			int j = md.length;
			char str[] = new char[j * 2];
			int k = 0;
			for (int i = 0; i < j; i++) {
				byte byte0 = md[i];
				// The byte widens to int with its sign, so the mask keeps only the nibble: 0xAB
				// (-85) becomes 0xFFFFFFAB, and >>> 4 & 0xf gives 0xA ('a'), then & 0xf gives 0xB
				// ('b'). The 16 digest bytes give 32 characters.
				str[k++] = sHexDigits[byte0 >>> 4 & 0xf];
				str[k++] = sHexDigits[byte0 & 0xf];
			}
			return new String(str);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
