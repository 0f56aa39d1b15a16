/*
 * Wraps a plain Dialog with a password field and two buttons. The caller registers a ClickCall and
 * then calls show(). Either button dismisses the dialog, and confirm first passes on the field's
 * text.
 */
package zalvivex.com.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;

import zalvivex.com.R;

/**
 * 输入房间密码dialog: confirm hands the typed text on, cancel only closes.
 */
public class InputRoomPwdDialog implements View.OnClickListener {

    private Dialog dialog;
    private EditText pwd_edit;
    private ClickCall clickCall;

    public InputRoomPwdDialog(Context context) {
        this.dialog = new Dialog(context, R.style.dialog);
        this.dialog.setContentView(R.layout.input_room_pwd_dialog);
        // Touching outside the dialog does not close it; only outside touches are turned off, so
        // the back key can still cancel it.
        this.dialog.setCanceledOnTouchOutside(false);
        // Full width and zero decor padding let the layout span the screen from edge to edge.
        WindowManager.LayoutParams attr = this.dialog.getWindow().getAttributes();
        attr.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attr.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        this.dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        this.dialog.getWindow().setAttributes(attr);

        pwd_edit = this.dialog.findViewById(R.id.pwd_edit);
        this.dialog.findViewById(R.id.enter_bt).setOnClickListener(this);
        this.dialog.findViewById(R.id.cancel_bt).setOnClickListener(this);
    }

    public void setClickCall(ClickCall clickCall) {
        this.clickCall = clickCall;
    }

    public void show() {
        // Checking isShowing turns a repeated show or dismiss call into a no-op.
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
        if (view.getId() == R.id.enter_bt && clickCall != null) {
            // The text is passed as typed, untrimmed, and can be empty.
            clickCall.onDialogClick(pwd_edit.getText().toString());
        }
        dismiss();
    }

    public interface ClickCall {
        void onDialogClick(String input);
    }
}
