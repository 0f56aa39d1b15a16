/*
 * Wraps Android error logging behind a static switch: e() writes to Log.e only after
 * setDeBug(true), because sDeBug starts as false.
 */
package zalvivex.com.common.utils;

import android.util.Log;

public class L {
    //debug
    public static boolean sDeBug;

    private static final String TAG = "AppHttpUtil--->";

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (sDeBug) {
            Log.e(tag, msg);
        }
    }

    public static void setDeBug(boolean debug) {
        sDeBug = debug;
    }

}
