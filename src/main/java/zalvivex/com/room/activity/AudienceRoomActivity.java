/*
 * Drives the listener side of a voice room on top of LiveRoomActivity. main sets the audience
 * role, runs the shared setup and joins the room. startTakeSeat either sends a seat request to the
 * owner or enters a seat directly, depending on mNeedRequest. Each request's invite id is stored
 * in mInvitationSeatMap, and onInviteeAccepted uses it to seat the user. The room is exited on
 * destroy, and the screen closes when the owner dissolves the room.
 */
package zalvivex.com.room.activity;

import android.content.Context;
import android.content.Intent;

import com.blankj.utilcode.util.ToastUtils;
import com.tencent.trtc.TRTCCloudDef;

import java.util.List;

import zalvivex.com.room.model.TCConstants;
import zalvivex.com.room.model.TRTCVoiceRoomCallback;
import zalvivex.com.room.model.TRTCVoiceRoomDef;

public class AudienceRoomActivity extends LiveRoomActivity {

    /**
     * 进入听众界面
     *
     * @param mContext
     * @param roomSecret
     */
    public static void goAudienceRoomActivity(Context mContext, String create_id, int id, int roomId, int room_type, String roomSecret) {
        Intent intent = new Intent(mContext, AudienceRoomActivity.class);
        intent.putExtra("room_id", roomId);
        intent.putExtra("roomSecret", roomSecret);
        intent.putExtra("_id", id);
        // A create_id that is not numeric throws NumberFormatException here; the base main
        // rebuilds mOwnerId as a string from this int.
        intent.putExtra("create_id", Integer.parseInt(create_id));
        intent.putExtra("room_type", room_type);
        mContext.startActivity(intent);
    }


    @Override
    protected void main() {
        mCurrentRole = TRTCCloudDef.TRTCRoleAudience;
        super.main();
        // 1. 加入语音房间
        joinRoom();
    }

    /**
     * The checks run in order: an existing anchor role stops first, then a room that needs
     * requests but has no owner id, and only then a request is sent or a seat is entered.
     */
    public void startTakeSeat() {
        if (mCurrentRole == TRTCCloudDef.TRTCRoleAnchor) {
            ToastUtils.showShort("您已经是麦上主播了~");
            return;
        }
        if (mNeedRequest) {
            if (mOwnerId == null) {
                ToastUtils.showShort("房间还没准备好~");
                return;
            }
            String inviteId = mTRTCVoiceRoom.sendInvitation(TCConstants.CMD_REQUEST_TAKE_SEAT, mOwnerId, mSelfUserId+"", new TRTCVoiceRoomCallback.ActionCallback() {
                @Override
                public void onCallback(int code, String msg) {
                    if (code == 0) {
                        ToastUtils.showShort("申请已发出，请等待主播处理");
                    } else {
                        ToastUtils.showShort("申请发送失败:" + msg);
                    }
                }
            });
            // The map entry is stored as soon as sendInvitation returns, before its callback
            // reports whether the send worked.
            mInvitationSeatMap.put(inviteId, mSelfUserId + "");
        } else {
            mTRTCVoiceRoom.enterSeat(mSelfUserId, new TRTCVoiceRoomCallback.ActionCallback() {
                @Override
                public void onCallback(int code, String msg) {
                }
            });
        }
    }


    @Override
    public void onInviteeAccepted(String inviteId, String userId) {
        super.onInviteeAccepted(inviteId, userId);
        // remove makes each accepted invite seat the user at most once; an invite id that was
        // never recorded gives null and is ignored.
        String enterUserId = mInvitationSeatMap.remove(inviteId);
        if (enterUserId != null) {
            mTRTCVoiceRoom.enterSeat(enterUserId, new TRTCVoiceRoomCallback.ActionCallback() {
                @Override
                public void onCallback(int code, String msg) {

                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaves the voice room whenever the activity is destroyed, including after onRoomDestroy
        // calls finish.
        exitRoom();
    }

    @Override
    public void onSeatListChange(List<TRTCVoiceRoomDef.SeatInfo> seatInfoList) {
        // Adds nothing to the inherited seat handling.
        super.onSeatListChange(seatInfoList);
    }

    private void exitRoom() {
        mTRTCVoiceRoom.exitRoom(new TRTCVoiceRoomCallback.ActionCallback() {
            @Override
            public void onCallback(int code, String msg) {

            }
        });
    }

    /**
     * Called when the owner dissolves the room: a toast tells the listener, and the screen closes.
     */
    @Override
    public void onRoomDestroy(String roomId) {
        super.onRoomDestroy(roomId);
        ToastUtils.showLong("房主已解散房间");
        finish();
    }
}
