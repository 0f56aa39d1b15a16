/*
 * Bottom bar of a live room. An AudienceRoomActivity shows only the microphone button, and any
 * other activity shows only the settings view. Tapping the microphone shows a confirmation dialog.
 * Confirming in an audience room calls startTakeSeat on the activity.
 */
package zalvivex.com.room.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.trtc.TRTCCloudDef;

import zalvivex.com.R;
import zalvivex.com.common.utils.ToastUtil;
import zalvivex.com.common.views.AbsViewHolder;
import zalvivex.com.dialog.TwoClickDialog;
import zalvivex.com.room.activity.AudienceRoomActivity;
import zalvivex.com.room.activity.LiveRoomActivity;

/**
 * 直播间底部栏
 */
public class RoomBottomView extends AbsViewHolder implements View.OnClickListener {
    private ViewGroup microphone_layout;
    private View set_view;

    public RoomBottomView(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    public void init() {
        microphone_layout = findViewById(R.id.microphone_layout);
        microphone_layout.setOnClickListener(this::onClick);
        set_view = findViewById(R.id.set_view);
        set_view.setOnClickListener(this::onClick);

        // Exactly one of the two controls stays visible, chosen by the hosting activity type.
        if (mContext instanceof AudienceRoomActivity){
            set_view.setVisibility(View.GONE);
        }else{
            microphone_layout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.microphone_layout:{
                seatDialog();
            }
            break;
        }
    }

    private void seatDialog() {

        // Casts to LiveRoomActivity. If the user is already in the anchor role, a toast is shown
        // and no dialog opens.
        if (((LiveRoomActivity)mContext).mCurrentRole == TRTCCloudDef.TRTCRoleAnchor){

            ToastUtil.longToast("您已经上麦了");
            return;
        }
        TwoClickDialog dialog = new TwoClickDialog(mContext, new TwoClickDialog.ClickCall() {
            @Override
            public void enter() {
              // Only an AudienceRoomActivity starts the seat request, and cancel does nothing.
              if (mContext instanceof AudienceRoomActivity){
                  ((AudienceRoomActivity)mContext).startTakeSeat();
              }
            }

            @Override
            public void cancel() {

            }
        });
        dialog.setTitleText("温馨提示");
        dialog.setContextText("是否确认申请发言");
        dialog.show();


    }

    @Override
    protected int getLayoutId() {
        return R.layout.room_bottom_view;
    }
}
