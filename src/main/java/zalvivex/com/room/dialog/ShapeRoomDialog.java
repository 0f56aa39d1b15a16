/*
 * Shows a room's cover and name. On share it asks the server for a share key for the hosting room
 * and copies a share text carrying that key to the clipboard. The context is cast to Activity in
 * show and to BaseRoomActivity in share, so it must be a BaseRoomActivity. setViewData stores the
 * cover and name and repaints, and setView repaints from the stored values. Any click other than
 * share_bt, which can only be close_bt, just dismisses.
 */
package zalvivex.com.room.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.lzy.okgo.model.Response;

import zalvivex.com.R;
import zalvivex.com.bean.BaseResponse;
import zalvivex.com.common.CommonApp;
import zalvivex.com.common.activity.AbsActivity;
import zalvivex.com.common.http.JsonCallback;
import zalvivex.com.common.utils.ToastUtil;
import zalvivex.com.common.utils.img.GlideImgManager;
import zalvivex.com.config.LiveHttpUtils;
import zalvivex.com.room.activity.BaseRoomActivity;

/**
 * 分享房间dialog: the context must be a BaseRoomActivity, whose room is shared.
 */
public class ShapeRoomDialog implements View.OnClickListener {

    private Context context;
    private Dialog dialog;
    private ImageView cover_img;
    private TextView name_tv;
    private String cover;
    private String name;

    public ShapeRoomDialog(Context context) {
        this.context = context;
        this.dialog = new Dialog(context, R.style.dialog);
        this.dialog.setContentView(R.layout.shape_room_dialog);
        WindowManager.LayoutParams attr = this.dialog.getWindow().getAttributes();
        attr.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attr.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        this.dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        this.dialog.getWindow().setAttributes(attr);

        cover_img = this.dialog.findViewById(R.id.cover_img);
        name_tv = this.dialog.findViewById(R.id.name_tv);
        this.dialog.findViewById(R.id.share_bt).setOnClickListener(this);
        this.dialog.findViewById(R.id.close_bt).setOnClickListener(this);
    }

    public void setViewData(String cover, String name) {
        this.cover = cover;
        this.name = name;
        setView();
    }

    public void setView() {
        name_tv.setText(name);
        GlideImgManager.glideLoader(context, cover, cover_img);
    }

    public void show() {
        // Showing a dialog on an Activity that is finishing can fail, so the call is skipped.
        if (((Activity) context).isFinishing()) {
            return;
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
        if (view.getId() == R.id.share_bt) {
            share();
        } else {
            dismiss();
        }
    }

    /**
     * The server's share key goes between two '#', where LiveHttpUtils.shareInfo cuts it out;
     * the text carries AbsActivity's marker, and is kept so this app does not offer it back.
     */
    private void share() {
        // The hosting room's id becomes the share's source id.
        BaseRoomActivity activity = (BaseRoomActivity) context;
        // The second argument is fixed at 1 for every room share made from this dialog.
        LiveHttpUtils.addShare(activity.id + "", 1, new JsonCallback<BaseResponse<String>>(new TypeReference<BaseResponse<String>>() {
        }) {
            @Override
            public void onSuccess(Response<BaseResponse<String>> response) {
                if (response.body().isOk()) {
                    // For a key of "ab12", the text ends with "进入房间 #ab12#", so the key sits alone
                    // between the two '#'.
                    String text = "【" + AbsActivity.SHAPE_MARK + "】复制这段文字打开，进入房间 #" + response.body().data + "#";
                    ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    // The label is only metadata; whatever reads the clipboard uses the text.
                    cm.setPrimaryClip(ClipData.newPlainText("simple_text", text));
                    CommonApp.myShapeInfo = text;
                    ToastUtil.longToast("分享口令已复制");
                    // Dismisses only on an OK reply. On a non-OK body nothing is copied and the
                    // dialog stays open.
                    dismiss();
                }
            }

            @Override
            public void onError(Response<BaseResponse<String>> response) {
                super.onError(response);
                // Errors are shown through the hosting activity. No loading dialog was shown for
                // this request, so there is nothing to close.
                activity.showMsg(response.getException().getMessage());
            }
        });
    }
}
