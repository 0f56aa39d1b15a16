/*
 * A bottom sheet that offers two kinds of room. Either choice opens CreateRoomActivity with the
 * matching type constant, and every click, cancel included, closes the sheet. The constructor
 * builds and styles the Dialog once, so show and dismiss only toggle it. Both check isShowing, so
 * repeated calls change nothing.
 */
package zalvivex.com.room.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import zalvivex.com.R;
import zalvivex.com.room.activity.CreateRoomActivity;

/**
 * 选择创建群聊房间或演讲房间
 */
public class CreateRoomDialog implements View.OnClickListener {

    private Context context;
    private Dialog dialog;

    public CreateRoomDialog(Context context) {
        this.context = context;
        this.dialog = new Dialog(context, R.style.dialog);
        this.dialog.setContentView(R.layout.create_room_dialog);
        this.dialog.setCanceledOnTouchOutside(true);
        // The window attributes are read, edited and written back so the sheet sits at the bottom,
        // full width, with its height following its content.
        WindowManager.LayoutParams attr = this.dialog.getWindow().getAttributes();
        attr.gravity = Gravity.BOTTOM;
        attr.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attr.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Zero decor padding lets the MATCH_PARENT width reach the screen edges.
        this.dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        this.dialog.getWindow().setAttributes(attr);

        this.dialog.findViewById(R.id.group_chat_bt).setOnClickListener(this);
        this.dialog.findViewById(R.id.speech_bt).setOnClickListener(this);
        this.dialog.findViewById(R.id.cancel_bt).setOnClickListener(this);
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
        if (view.getId() == R.id.group_chat_bt) {
            CreateRoomActivity.goCreateRoomActivity(context, CreateRoomActivity.GROUP_CHAT_TYPE);
        } else if (view.getId() == R.id.speech_bt) {
            CreateRoomActivity.goCreateRoomActivity(context, CreateRoomActivity.SPEECH_TYPE);
        }
        // Runs after every click, so cancel_bt needs no branch of its own.
        dismiss();
    }
}
