/*
 * Both methods make the same ToastUtils.show call, so long and short toasts behave alike.
 */
package zalvivex.com.common.utils;

import com.hjq.toast.ToastUtils;

public class ToastUtil {

    public static void longToast(String msg) {
        ToastUtils.show(msg);
    }

    public static void shortToast(String msg) {
        ToastUtils.show(msg);
    }
}
