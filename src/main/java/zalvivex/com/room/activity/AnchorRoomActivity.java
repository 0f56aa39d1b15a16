/*
 * Drives the host side of a voice room on top of LiveRoomActivity. main sets the anchor role
 * before the shared setup, then creates a six-seat room. A successful create reports the room
 * state to the server, marks the room as entered and puts the host into a seat; a failed create
 * closes the screen. acceptInvitation finds a stored message from the requesting user and accepts
 * its invitation. Back press asks for confirmation, then destroys the room, notifies the server
 * and finishes.
 */
package zalvivex.com.room.activity;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.TypeReference;
import com.lzy.okgo.model.Response;
import com.tencent.trtc.TRTCCloudDef;

import java.util.List;
import java.util.Map;
import java.util.Set;

import zalvivex.com.bean.BaseResponse;
import zalvivex.com.common.http.JsonCallback;
import zalvivex.com.common.utils.ToastUtil;
import zalvivex.com.config.LiveHttpUtils;
import zalvivex.com.dialog.TwoClickDialog;
import zalvivex.com.room.model.MemberEntity;
import zalvivex.com.room.model.MsgEntity;
import zalvivex.com.room.model.TRTCVoiceRoomCallback;
import zalvivex.com.room.model.TRTCVoiceRoomDef;

public class AnchorRoomActivity extends LiveRoomActivity {
    private List<MemberEntity> mMemberEntityList;
    private Map<String, MemberEntity> mMemberEntityMap;

    private boolean mIsEnterRoom;
    protected Set<String> mSeatUserSet;
    /**
     * Holds the message matched by the latest acceptInvitation call and keeps it between calls.
     */
    MsgEntity entity = null;


    /**
     * 进入主播界面
     *
     * @param mContext
     * @param isShape
     * @param id
     * @param roomName
     */
    public static void goAnchorRoomActivity(Context mContext, boolean isShape, String create_id, int id, int roomId, String roomName, String roomCover, int room_type) {
        // These extra keys are the ones BaseRoomActivity.main reads back, so a renamed key arrives
        // there as its default value.
        Intent intent = new Intent(mContext, AnchorRoomActivity.class);
        intent.putExtra("room_id", roomId);
        intent.putExtra("is_shape", isShape);
        intent.putExtra("_id", id);
        intent.putExtra("room_name", roomName);
        intent.putExtra("room_cover", roomCover);
        intent.putExtra("room_type", room_type);
        // A create_id that is not numeric throws NumberFormatException here, before the activity
        // starts. BaseRoomActivity turns the int back into the string mOwnerId.
        intent.putExtra("create_id", Integer.parseInt(create_id));
        mContext.startActivity(intent);
    }

    @Override
    protected void main() {
        // Assigned before super.main() so the role value is already in place during the inherited
        // setup. AudienceRoomActivity.startTakeSeat treats the anchor role as already seated.
        mCurrentRole = TRTCCloudDef.TRTCRoleAnchor;
        super.main();
        // 1. 创建语音房间
        internalCreateRoom();
    }

    @Override
    public void onBackPressed() {
        // Back never closes the room directly; it always goes through the confirmation dialog in
        // endLive.
        endLive();
    }

    private void internalCreateRoom() {
        TRTCVoiceRoomDef.RoomParam roomParam = new TRTCVoiceRoomDef.RoomParam();
        roomParam.roomName = roomName;
        roomParam.needRequest = true;
        roomParam.seatCount = 6;
        roomParam.coverUrl = roomCover;
        // roomId and roomCover come from the launch extras read in the base main.
        mTRTCVoiceRoom.createRoom(roomId, roomParam, new TRTCVoiceRoomCallback.ActionCallback() {
            @Override
            public void onCallback(int code, String msg) {
                // On a non-zero code the failure is shown and the room closes.
                if (code == 0) {
                    voiceRoomState(roomId, id);
                    mIsEnterRoom = true;
                    // The seat is taken only after a successful create, so the host never tries to
                    // sit in a room that failed to open.
                    takeMainSeat();
                } else {
                    ToastUtil.longToast("创建房间失败[" + code + "]:" + msg);
                    finish();
                }
            }
        });
    }

    /**
     * The result is shown only as a toast; a failed seat is neither retried nor closes the room.
     */
    private void takeMainSeat() {
        mTRTCVoiceRoom.enterSeat(mSelfUserId, new TRTCVoiceRoomCallback.ActionCallback() {
            @Override
            public void onCallback(int code, String msg) {
                if (code == 0) {
                    ToastUtil.longToast("房主占座成功");
                } else {
                    ToastUtil.longToast("主播占座失败[" + code + "]:" + msg);
                }
            }
        });
    }

    /**
     * Does nothing when mMsgEntityList is null. Otherwise it scans the whole list, so with two
     * matching messages the later one is accepted.
     */
    public void acceptInvitation(String inviteID, String userId) {
        if (null != mMsgEntityList) {
            // The last message whose userId matches wins; with none, entity is null. "" + userId
            // turns a null id into the text "null".
            this.entity = null;
            for (MsgEntity entity : mMsgEntityList
            ) {
                if (entity.userId.equals("" + userId)) {
                    this.entity = entity;
                }
            }

            if (null == entity) {
                showMsg("该请求已过期");
                return;
            }
            // A matched message without an invitation id has nothing to accept, so it is reported
            // as expired just like a missing match.
            String seatInviteId = entity.invitedId;
            if (seatInviteId == null) {
                showMsg("该请求已过期");
                return;
            }
            // A local copy lets the callback mark the message that was actually accepted, even if
            // a later call replaces the entity field first.
            MsgEntity accepted = entity;
            mTRTCVoiceRoom.acceptInvitation(seatInviteId, new TRTCVoiceRoomCallback.ActionCallback() {
                @Override
                public void onCallback(int code, String msg) {
                    if (code == 0) {
                        // The message is marked agreed only when acceptance succeeds; on failure
                        // it keeps its old type.
                        accepted.type = MsgEntity.TYPE_AGREED;
                        showMsg("同意上麦请求成功");
                    } else {
                        showMsg("接受请求失败:" + code);
                    }
                }
            });
        }
    }

    private void endLive() {
        // Confirm ends the live session; cancel leaves everything running and just closes the
        // dialog.
        TwoClickDialog twoClickDialog = new TwoClickDialog(mContext, new TwoClickDialog.ClickCall() {
            @Override
            public void enter() {
                if (null != mTRTCVoiceRoom) {
                    mTRTCVoiceRoom.destroyRoom(new TRTCVoiceRoomCallback.ActionCallback() {
                        @Override
                        public void onCallback(int code, String msg) {
                            if (code == 0) {
                                ToastUtil.longToast("直播已结束");
                            }
                        }
                    });
                    // The delegate is cleared straight after requesting destruction, without
                    // waiting for the callback, so later room events no longer reach this
                    // activity.
                    mTRTCVoiceRoom.setDelegate(null);
                }
                // The server is told the live has ended whether or not destroyRoom succeeded, and
                // its response is ignored.
                LiveHttpUtils.endLive(roomId + "", id + "", new JsonCallback<BaseResponse>(new TypeReference<BaseResponse>() {
                }) {
                    @Override
                    public void onSuccess(Response<BaseResponse> response) {

                    }

                });

                // Finishes at once, without waiting for either the room or the server callback.
                finish();
            }

            @Override
            public void cancel() {


            }
        });
        twoClickDialog.setContextText("是否确认结束群聊房间？");
        twoClickDialog.setTitleText("温馨提示");

        twoClickDialog.show();
    }
}
