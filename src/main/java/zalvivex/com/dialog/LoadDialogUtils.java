/*
 * Static helpers that show and hide a progress dialog through MProgressDialog. Both show variants
 * let the user cancel it with back or an outside tap, and dissmiss closes whichever progress
 * dialog is showing.
 */
package zalvivex.com.dialog;

import android.content.Context;

import com.maning.mndialoglibrary.MProgressDialog;
import com.maning.mndialoglibrary.config.MDialogConfig;

/**
 * 进度加载
 */

public class LoadDialogUtils {

    /*
    * 显示
    * */
    public static void showDialog(Context context) {
        // Uses a fixed loading label; the overload below takes the label from the caller.
        MProgressDialog.showProgress(context, "加载中", new MDialogConfig.Builder()
                .isCanceledOnTouchOutside(true)
                .isCancelable(true)
                .build());
    }

    /*
     * 显示
     * */
    public static void showDialog(Context context, String text) {
        MProgressDialog.showProgress(context, text, new MDialogConfig.Builder()
                .isCanceledOnTouchOutside(true)
                .isCancelable(true)
                .build());
    }


    /*
     * 隐藏
     * */
    public static void dissmiss() {
        MProgressDialog.dismissProgress();
    }
}
