/*
 * Converts dp to whole pixels with the density read once at class load, rounding half up.
 */
package zalvivex.com.common.utils;

import zalvivex.com.common.CommonApp;

public class DpUtil {

    private static float scale = CommonApp.sInstance.getResources().getDisplayMetrics().density;

    public static int dp2px(int dpValue) {
        return (int) (dpValue * scale + 0.5f);
    }
}
