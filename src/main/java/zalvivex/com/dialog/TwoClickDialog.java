/*
 * Generic confirm dialog with a title, a message and two buttons, built full width and not
 * cancellable. Callers set the texts through the setters and then call show. A press on either
 * button goes to the matching ClickCall method, if one was given, and the dialog is always
 * dismissed afterwards.
 */
package zalvivex.com.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import zalvivex.com.R;

/**
 * 双按钮提示dialog
 */

public class TwoClickDialog implements View.OnClickListener {

    private Context context;
    private Dialog dialog;

    private TextView title_tv;
    private TextView context_tv;

    private Button enter_bt;
    private Button cancel_bt;

    /**
     * May be null; onClick then only dismisses.
     */
    private ClickCall clickCall;

    public TwoClickDialog(Context context, ClickCall clickCall) {
        this.clickCall = clickCall;
        this.context = context;
        this.dialog = new Dialog(context, R.style.dialog);
        this.dialog.setContentView(R.layout.two_click_dialog);
        this.dialog.setCanceledOnTouchOutside(false);
        this.dialog.setCancelable(false);
        WindowManager.LayoutParams attr = this.dialog.getWindow().getAttributes();
        attr.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attr.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        this.dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        this.dialog.getWindow().setAttributes(attr);

        title_tv = this.dialog.findViewById(R.id.title_tv);
        context_tv = this.dialog.findViewById(R.id.context_tv);

        enter_bt = this.dialog.findViewById(R.id.enter_bt);
        enter_bt.setOnClickListener(this);

        cancel_bt = this.dialog.findViewById(R.id.cancel_bt);
        cancel_bt.setOnClickListener(this);
    }

    /*
     * 设置提示文字
     * @param text String
     * */
    public void setContextText(String text) {
        // If the layout lacks context_tv, this setter does nothing.
        if (context_tv != null) {
            context_tv.setText(text);
        }
    }

    /*
     * 标题
     * @param text String
     * */
    public void setTitleText(String text) {
        if (title_tv != null) {
            title_tv.setText(text);
        }
    }


    /*
     * 设置取消按钮文字
     * @param text String
     * */
    public void setCancelText(String text) {
        // Relies on cancel_bt being present, as the constructor already set a listener on it.
        cancel_bt.setText(text);
    }

    /*
     * 设置确定按钮文字
     * @param text String
     * */
    public void setEnterText(String text) {
        enter_bt.setText(text);
    }

    public void show() {
        if (this.dialog != null && !this.dialog.isShowing()) {
            this.dialog.show();
        }
    }

    public void dismiss() {
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }

    @Override
    public void onClick(View view) {

        // A click from any other view skips both callbacks but still dismisses.
        if (view.getId() == R.id.enter_bt) {
            if (clickCall != null) {
                clickCall.enter();
            }
        } else if (view.getId() == R.id.cancel_bt) {
            if (clickCall != null) {
                clickCall.cancel();
            }
        }

        // Runs after the callback, so the callback sees the dialog still showing.
        dismiss();
    }

    public interface ClickCall {
        void enter();

        void cancel();
    }
}
