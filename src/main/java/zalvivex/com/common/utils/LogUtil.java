/*
 * Writes info or error log lines, cutting a long message into consecutive pieces of at most 2001
 * minus the tag length characters each.
 */
package zalvivex.com.common.utils;

import android.util.Log;

public class LogUtil {
  /**
   * 打印日志
   */

  public static void i(String TAG, String msg) {
    // With a 10-character tag, p is 1991, so a 4000-character message is logged as 1991, 1991 and
    // then 18 characters.
    int p = 2001 - TAG.length();
    while (msg.length() > p) {
      String logContent = msg.substring(0, p);
      msg = msg.substring(p);
      Log.i(TAG, logContent);
    }
    Log.i(TAG, msg);
  }

  /**
   * 打印错误日志
   */

  public static void e(String TAG, String msg) {
    int p = 2001 - TAG.length();
    while (msg.length() > p) {
      String logContent = msg.substring(0, p);
      msg = msg.substring(p);
      Log.e(TAG, logContent);
    }
    Log.e(TAG, msg);
  }

}
