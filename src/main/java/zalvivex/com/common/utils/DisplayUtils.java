/*
 * Converts dp to pixels with rounding, so 10dp at density 2.75 gives 28.
 */
package zalvivex.com.common.utils;

import android.content.Context;

public class DisplayUtils {

    public static int dp2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
