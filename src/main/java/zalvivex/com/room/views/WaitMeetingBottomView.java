/*
 * Drives the single action button at the bottom of the waiting screen for a scheduled room. init
 * reads the "roomUserFlag" intent extra and asks the host activity whether the user owns the room.
 * The owner gets a start-broadcast button (type 1). Others get a booking button (type 0), labelled
 * by whether they have already booked. A click either sends a booking request, or fetches a room
 * number, opens the anchor room and finishes the waiting screen. The host context must be a
 * WaitMeetingRoomActivity, since it is cast to one.
 */
package zalvivex.com.room.views;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.alibaba.fastjson.TypeReference;
import com.lzy.okgo.model.Response;

import zalvivex.com.R;
import zalvivex.com.bean.BaseResponse;
import zalvivex.com.common.http.JsonCallback;
import zalvivex.com.common.views.AbsViewHolder;
import zalvivex.com.config.LiveHttpUtils;
import zalvivex.com.config.UserInfoModel;
import zalvivex.com.dialog.LoadDialogUtils;
import zalvivex.com.room.activity.AnchorRoomActivity;
import zalvivex.com.room.activity.CreateRoomActivity;
import zalvivex.com.room.activity.WaitMeetingRoomActivity;

/**
 * 等待聊天室底部
 */
public class WaitMeetingBottomView extends AbsViewHolder {

    private Button bt;
    private int type;//0是预约，1是开播
    private boolean roomUserFlag;//是否已预约过
    private WaitMeetingRoomActivity waitMeetingRoomActivity;

    public WaitMeetingBottomView(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.wait_meeting_bottom_view;
    }

    @Override
    public void init() {
        // The extra defaults to false, so when it is absent the button offers booking.
        roomUserFlag = ((Activity)mContext).getIntent().getBooleanExtra("roomUserFlag",false);
        bt = findViewById(R.id.bt);
        waitMeetingRoomActivity = (WaitMeetingRoomActivity) mContext;

        //如果是房主
        if (waitMeetingRoomActivity.isHomeowners()) {
            bt.setText("开播");
            type = 1;
        }else {
            if(roomUserFlag){
                bt.setText("已预约");
            }else {
                bt.setText("预约");
            }
            type = 0;
        }

        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(type == 0){//预约
                    // After a successful booking, roomUserFlag becomes true, so later clicks on
                    // the button do nothing.
                    if(!roomUserFlag){//未预约就预约
                        roomAppointment();
                    }
                }else {//开播
                    startLive();
                }
            }
        });

    }


    //房间预约
    private void roomAppointment() {
        WaitMeetingRoomActivity activity = (WaitMeetingRoomActivity) mContext;
        // The room id is sent as a string, together with the activity's roomSecret.
        LiveHttpUtils.roomAppointment(activity.id+"", activity.roomSecret, new JsonCallback<BaseResponse>(new TypeReference<BaseResponse>() {}) {
            @Override
            public void onSuccess(Response<BaseResponse> response) {
                // A response that is not OK leaves both the flag and the label unchanged.
                if (response.body().isOk()) {
                    roomUserFlag = true;
                    bt.setText("已预约");
                }
            }

            @Override
            public void onError(Response<BaseResponse> response) {
                super.onError(response);
                showMsg(response.getException().getMessage());
            }
        });
    }

    private void startLive() {
        // Starting a broadcast first needs a room number from the server; getRoomNo does the rest.
        getRoomNo(waitMeetingRoomActivity.id+"");
    }

    //获取房间号
    private void getRoomNo(String roomId) {
        LiveHttpUtils.getRoomNo(roomId,new JsonCallback<BaseResponse>(new TypeReference<BaseResponse>(){}) {
            @Override
            public void onSuccess(Response<BaseResponse> response) {
                if (response.body().isOk()) {
                    // The response data must be an integer value, or this cast throws.
                    int roomNo = (Integer) response.body().data;
                    // The anchor room opens with the current user's id, the waiting room's id,
                    // name and cover, the new room number and the speech room type. The waiting
                    // activity is then finished.
                    AnchorRoomActivity.goAnchorRoomActivity(mContext,false, UserInfoModel.newInstance().getUserInfo().id,waitMeetingRoomActivity.id,roomNo,waitMeetingRoomActivity.roomName,waitMeetingRoomActivity.roomCover,CreateRoomActivity.SPEECH_TYPE);
                    Log.i("AppHttpUtil房间号", "="+roomNo);
                    ((Activity)mContext).finish();
                }else {
                    showMsg("获取房间号错误");
                    // Both failure paths close the shared loading dialog.
                    LoadDialogUtils.dissmiss();
                }
            }

            @Override
            public void onError(Response<BaseResponse> response) {
                super.onError(response);
                showMsg(response.getException().toString());
                LoadDialogUtils.dissmiss();
            }
        });
    }

}
