/*
 * Shows a room's name and cover from a GetShapeInfoBean in a full-width dialog that cannot be
 * cancelled, with a close button and an enter button. Data is bound once in the constructor.
 * Either button press first empties the system clipboard. Enter then asks CheckJoinRoom to join
 * the room by id and name, and the dialog is dismissed in both cases.
 */
package zalvivex.com.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import zalvivex.com.R;
import zalvivex.com.common.utils.img.GlideImgManager;
import zalvivex.com.room.bean.GetShapeInfoBean;
import zalvivex.com.room.model.CheckJoinRoom;

/**
 * 房间信息dialog
 */

public class ShapeInfoDialog implements View.OnClickListener {

    private Context context;
    private Dialog dialog;

    private ImageView cover_img;
    private ImageButton close_bt;
    private Button enter_bt;
    private TextView title_tv;

    /**
     * Its data field must be non-null, since setViewData and the enter button read roomName,
     * roomImg and id from it.
     */
    private GetShapeInfoBean infoBean;

    public ShapeInfoDialog(Context context, GetShapeInfoBean infoBean) {
        this.infoBean = infoBean;
        this.context = context;
        this.dialog = new Dialog(context, R.style.dialog);
        this.dialog.setContentView(R.layout.shape_info_dialog);
        this.dialog.setCanceledOnTouchOutside(false);
        this.dialog.setCancelable(false);
        WindowManager.LayoutParams attr = this.dialog.getWindow().getAttributes();
        attr.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attr.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        this.dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        this.dialog.getWindow().setAttributes(attr);

        //封面
        cover_img = dialog.findViewById(R.id.cover_img);

        //关闭按钮
        close_bt = this.dialog.findViewById(R.id.close_bt);
        close_bt.setOnClickListener(this);

        //进入房间按钮
        enter_bt = this.dialog.findViewById(R.id.enter_bt);
        enter_bt.setOnClickListener(this);

        title_tv = dialog.findViewById(R.id.title_tv);

        //赋值操作
        setViewData();
    }

    /*
     * 赋值操作
     * */
    private void setViewData() {

        title_tv.setText(infoBean.data.roomName);

        GlideImgManager.glideLoader(
                context,
                infoBean.data.roomImg,
                cover_img
        );

    }

    public void show() {
        // Skips showing when the owning Activity is already finishing; a non-Activity context
        // skips this check.
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
        }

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

        //页面已关闭则不处理
        Activity act = (Activity) this.context;
        // The cast above requires the context to be an Activity; a finishing Activity ignores the
        // click and leaves the dialog open.
        if (act.isFinishing()) {
            return;
        }

        //清空复制信息
        ClipboardManager cm = (ClipboardManager) act.getSystemService(Context.CLIPBOARD_SERVICE);

        // 将文本内容放到系统剪贴板里。
        ClipData clipData = ClipData.newPlainText("simple_text", "");

        // Replaces the primary clip with an empty plain-text entry, so whatever was copied is
        // cleared on either button.
        cm.setPrimaryClip(clipData);

        switch (view.getId()) {
            case R.id.close_bt: {
                // Close needs no extra work because the dismiss after the switch handles it.
                break;
            }
            case R.id.enter_bt: {
                new CheckJoinRoom().joinRoom(this.infoBean.data.id, context,infoBean.data.roomName);
                break;
            }
        }

        // Reached for both buttons, after the join request has been started.
        dismiss();
    }


}
