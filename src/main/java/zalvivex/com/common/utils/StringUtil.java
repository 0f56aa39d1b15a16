package zalvivex.com.common.utils;

public class StringUtil {

    /**
     * Null, empty and whitespace-only text count as null.
     */
    public static boolean isNull(String str) {
        return str == null || str.trim().length() == 0;
    }
}
