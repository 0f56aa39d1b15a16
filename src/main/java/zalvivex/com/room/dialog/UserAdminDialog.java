/*
 * Shows a bottom sheet for one room member, with avatar, nickname, a follow toggle and admin
 * actions chosen by the type value. Admin taps are forwarded to the hosting LiveRoomActivity to
 * invite the member to a seat or take them off it, to mute or unmute them, or to remove them, and
 * each of these closes the sheet. The follow state is loaded from the server when the sheet is
 * built and normalized by setFollowState. addFollow sends it back so the server can toggle it and
 * return the new value. The follow label stays hidden until the first lookup returns data.
 */
package zalvivex.com.room.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.lzy.okgo.model.Response;
import com.makeramen.roundedimageview.RoundedImageView;

import zalvivex.com.R;
import zalvivex.com.bean.BaseResponse;
import zalvivex.com.common.activity.AbsActivity;
import zalvivex.com.common.http.JsonCallback;
import zalvivex.com.common.utils.ClickUtil;
import zalvivex.com.common.utils.img.GlideImgManager;
import zalvivex.com.config.LiveHttpUtils;
import zalvivex.com.dialog.LoadDialogUtils;
import zalvivex.com.enums.AdminDialogTypeEnum;
import zalvivex.com.enums.FollowStateEnum;
import zalvivex.com.room.activity.BaseRoomActivity;
import zalvivex.com.room.activity.LiveRoomActivity;
import zalvivex.com.room.model.MemberEntity;

public class UserAdminDialog implements View.OnClickListener {
    private AbsActivity activity;
    private Dialog dialog;
    private ImageButton close_bt;
    /**
     * Compared with AdminDialogTypeEnum values in initView to decide which admin rows get click
     * handlers.
     */
    private int type;

    private RoundedImageView head_img;

    private MemberEntity entity;

    private LinearLayout invitation_layout;
    private LinearLayout mute_layout;
    private ViewGroup admin_layout;
    private TextView follow_tv;
    private LinearLayout kick_layout;
    private TextView name_tv;

    public UserAdminDialog(Context context, MemberEntity entity, int type) {
        // The cast throws ClassCastException unless the context is a BaseRoomActivity.
        activity = (BaseRoomActivity) context;
        this.type = type;
        this.entity = entity;
        dialog = new Dialog(context, R.style.dialog);

        dialog.setContentView(R.layout.user_admin_dialog);

        dialog.setCanceledOnTouchOutside(true);

        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        attributes.gravity = Gravity.BOTTOM;
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        dialog.getWindow().setAttributes(attributes);

        close_bt = dialog.findViewById(R.id.close_bt);
        close_bt.setOnClickListener(this);
        initView();
        // The lookup runs only for ids without a "-"; for other ids the follow label stays
        // invisible.
        if (entity.userId.indexOf("-") == -1) {
            followState(entity.userId + "");
        }
    }

    public void show() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // Stays null when the host is not a LiveRoomActivity; the mute, kick and seat cases call
        // methods on it.
        LiveRoomActivity liveRoomActivity = null;
        if (activity instanceof LiveRoomActivity) {
            liveRoomActivity = (LiveRoomActivity) activity;
        }
        switch (v.getId()) {
            case R.id.close_bt:
                dismiss();
                break;
            case R.id.mute_layout:
                // Taps within 1000 ms of the previous one on this row are ignored, but the sheet
                // still closes. The value sent is the inverse of the member's current mute flag.
                if (!ClickUtil.isFastDoubleClick(R.id.mute_layout, 1000)) {
                    liveRoomActivity.muteSeat(entity.userId + "", !entity.isMute);
                }
                dismiss();
                break;
            case R.id.kick_layout:
                liveRoomActivity.removeUser(entity.userId + "");
                dismiss();
                break;
            case R.id.invitation_layout:
                // An unseated member gets a seat invitation, and a seated one is taken off the
                // seat.
                if (!entity.isUsed) {
                    liveRoomActivity.sendPickSeatInvitation(entity.userId + "");
                } else {
                    liveRoomActivity.kickSeat(entity.userId + "");
                }
                dismiss();
                break;
            case R.id.follow_tv:
                // Unlike the admin actions, following leaves the sheet open so the label updates
                // in place.
                addFollow(entity.userId + "");
                break;
        }
    }

    private void initView() {
        admin_layout = dialog.findViewById(R.id.admin_layout);
        mute_layout = dialog.findViewById(R.id.mute_layout);
        invitation_layout = dialog.findViewById(R.id.invitation_layout);
        head_img = dialog.findViewById(R.id.head_img);
        GlideImgManager.glideLoaderHeader(activity, entity.avatarImg, head_img);

        name_tv = dialog.findViewById(R.id.name_tv);
        name_tv.setText(entity.nickname);

        follow_tv = dialog.findViewById(R.id.follow_tv);
        follow_tv.setOnClickListener(this);
        follow_tv.setVisibility(View.INVISIBLE);

        kick_layout = dialog.findViewById(R.id.kick_layout);
        kick_layout.setOnClickListener(this);


        // For an admin viewing an audience member, the seat row always responds, and mute appears
        // only for a seated member. getChildAt(1) expects each row's label to be its second child.
        // For SEE_USER_INFO the admin area is hidden; for any other type only kick and follow
        // respond to taps.
        if (type == AdminDialogTypeEnum.ADMIN_AUDIENCE.getType()) {
            invitation_layout.setOnClickListener(this);
            if (entity.isUsed) {
                ((TextView) invitation_layout.getChildAt(1)).setText("请他下麦");

                mute_layout.setOnClickListener(this);
                ((TextView) mute_layout.getChildAt(1)).setText(entity.isMute ? "解除禁言" : "禁言");
            } else {
                mute_layout.setVisibility(View.GONE);
            }
        } else if (type == AdminDialogTypeEnum.SEE_USER_INFO.getType()) {
            admin_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Holds the normalized follow code, and addFollow sends it as the current state. Example: a
     * server reply of MUTUAL_CONCERN is stored as FOLLOW and shows "已关注".
     */
    private int followState;

    private void setFollowState() {
        // FOLLOWED is treated like NO_FOLLOW and MUTUAL_CONCERN like FOLLOW. Only NO_FOLLOW shows
        // the "关注" label.
        if (followState == FollowStateEnum.FOLLOWED.getType()) {
            followState = FollowStateEnum.NO_FOLLOW.getType();
        }

        if (followState == FollowStateEnum.MUTUAL_CONCERN.getType()) {
            followState = FollowStateEnum.FOLLOW.getType();
        }
        follow_tv.setText(followState == FollowStateEnum.NO_FOLLOW.getType() ? "关注" : "已关注");
    }

    private void followState(String userId) {
        LiveHttpUtils.followState(userId, new JsonCallback<BaseResponse>(new TypeReference<BaseResponse>() {
        }) {
            @Override
            public void onSuccess(Response<BaseResponse> response) {
                if (response.body().isOk()) {
                    if (response.body().data != null) {
                        follow_tv.setVisibility(View.VISIBLE);
                        // The data must unbox from an Integer follow code; the label becomes
                        // visible only once such a code arrives.
                        followState = (int) response.body().data;
                        setFollowState();
                    }
                }
            }

            @Override
            public void onError(Response<BaseResponse> response) {
                super.onError(response);
                // On failure the message comes from the request's exception, and the follow label
                // stays hidden.
                activity.showMsg(response.getException().getMessage());
            }
        });
    }

    private void addFollow(String userId) {
        // The loading indicator opens before the request and closes in onFinish, which runs after
        // either success or error.
        LoadDialogUtils.showDialog(activity);
        LiveHttpUtils.addCancelFollow(userId, followState, new JsonCallback<BaseResponse>(new TypeReference<BaseResponse>() {
        }) {
            @Override
            public void onSuccess(Response<BaseResponse> response) {
                if (response.body().isOk()) {
                    if (response.body().data != null) {
                        // The server replies with the new follow code, which replaces the one just
                        // sent and relabels the button.
                        followState = (int) response.body().data;
                        setFollowState();
                    }
                }
            }

            @Override
            public void onError(Response<BaseResponse> response) {
                super.onError(response);
                activity.showMsg(response.getException().getMessage());
            }

            @Override
            public void onFinish() {
                super.onFinish();
                LoadDialogUtils.dissmiss();
            }
        });
    }
}
