/*
 * Abstract facade for the voice room. Callers get one instance through sharedInstance and drive
 * login, profile, the room lifecycle, seats, the microphone, user lists, invitations and custom
 * messages through it. Results come back through ActionCallback or UserListCallback, and room
 * events arrive on the delegate.
 */
package zalvivex.com.room.model;

import android.content.Context;

import java.util.List;

import zalvivex.com.room.model.impl.TRTCVoiceRoomImpl;

/**
 * 语音房：房间是以房间号命名的 IM 群，麦位是群属性，音频角色随麦位切换
 */
public abstract class TRTCVoiceRoom {

    /**
     * Every caller receives TRTCVoiceRoomImpl's single instance. The context is passed along, but
     * the shown implementation ignores it.
     */
    public static TRTCVoiceRoom sharedInstance(Context context) {
        return TRTCVoiceRoomImpl.sharedInstance(context);
    }

    public abstract void setDelegate(TRTCVoiceRoomDelegate delegate);

    public abstract void initTRTC(Context context);

    public abstract void login(int sdkAppId, String userId, String userSig, TRTCVoiceRoomCallback.ActionCallback callback);

    public abstract void setSelfProfile(String userName, String avatarURL, TRTCVoiceRoomCallback.ActionCallback callback);

    public abstract void createRoom(int roomId, TRTCVoiceRoomDef.RoomParam roomParam, TRTCVoiceRoomCallback.ActionCallback callback);

    public abstract void destroyRoom(TRTCVoiceRoomCallback.ActionCallback callback);

    public abstract void enterRoom(int roomId, TRTCVoiceRoomCallback.ActionCallback callback);

    public abstract void exitRoom(TRTCVoiceRoomCallback.ActionCallback callback);

    /**
     * enterSeat and pickSeat both take a target user id. The shown implementation sends both to
     * the same seat call, so they differ only in which id the caller passes.
     */
    public abstract void enterSeat(String userId, TRTCVoiceRoomCallback.ActionCallback callback);

    public abstract void leaveSeat(TRTCVoiceRoomCallback.ActionCallback callback);

    public abstract void pickSeat(String userId, TRTCVoiceRoomCallback.ActionCallback callback);

    public abstract void kickSeat(String userId, TRTCVoiceRoomCallback.ActionCallback callback);

    public abstract void muteSeat(String userId, boolean isMute, TRTCVoiceRoomCallback.ActionCallback callback);

    /**
     * The microphone calls work on audio alone and leave the seat state untouched.
     */
    public abstract void startMicrophone();

    public abstract void stopMicrophone();

    /** userIdList 为 null 时返回房间全部成员 */
    public abstract void getUserInfoList(List<String> userIdList, TRTCVoiceRoomCallback.UserListCallback callback);

    /** 返回邀请 id */
    public abstract String sendInvitation(String cmd, String userId, String content, TRTCVoiceRoomCallback.ActionCallback callback);

    public abstract void acceptInvitation(String id, TRTCVoiceRoomCallback.ActionCallback callback);

    public abstract void rejectInvitation(String id, TRTCVoiceRoomCallback.ActionCallback callback);

    public abstract void sendRoomCustomMsg(String cmd, String message, TRTCVoiceRoomCallback.ActionCallback callback);
}
