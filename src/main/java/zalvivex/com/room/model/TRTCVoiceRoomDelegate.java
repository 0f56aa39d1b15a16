/*
 * Receives voice room events: errors, warnings and debug logs, room destruction and info changes,
 * seat list and per-seat changes, audience arrivals and exits, volume updates, text and custom
 * messages, and each step of an invitation. TRTCVoiceRoomImpl.setDelegate hands one delegate to
 * both the IM service and the audio service, so events from either side reach the same object.
 */
package zalvivex.com.room.model;

import com.tencent.trtc.TRTCCloudDef;

import java.util.ArrayList;
import java.util.List;

/**
 * 语音房事件回调，都在主线程调用
 */
public interface TRTCVoiceRoomDelegate {
    void onError(int errorCode, String errorMessage);

    void onWarning(int warningCode, String warningMessage);

    void onDebugLog(String message);

    void onRoomDestroy(String roomId);

    void onRoomInfoChange(TRTCVoiceRoomDef.RoomInfo roomInfo);

    void onSeatListChange(List<TRTCVoiceRoomDef.SeatInfo> seatInfoList);

    void onAnchorEnterSeat(TRTCVoiceRoomDef.UserInfo userInfo);

    void onAnchorLeaveSeat(TRTCVoiceRoomDef.UserInfo userInfo);

    void onSeatMute(String userId, boolean isMute);

    /**
     * Seats are addressed by index here but by user id in onSeatMute.
     */
    void onSeatClose(int index, boolean isClose);

    void onAudienceEnter(TRTCVoiceRoomDef.UserInfo userInfo);

    void onAudienceExit(TRTCVoiceRoomDef.UserInfo userInfo);

    void onUserVolumeUpdate(String userId, int volume, ArrayList<TRTCCloudDef.TRTCVolumeInfo> volumeInfos);

    void onRecvRoomTextMsg(String message, TRTCVoiceRoomDef.UserInfo userInfo);

    void onRecvRoomCustomMsg(String cmd, String message, TRTCVoiceRoomDef.UserInfo userInfo);

    void onReceiveNewInvitation(String id, String inviter, String cmd, String content);

    void onInviteeAccepted(String id, String invitee);

    void onInviteeRejected(String id, String invitee);

    void onInvitationCancelled(String id, String invitee);
}
