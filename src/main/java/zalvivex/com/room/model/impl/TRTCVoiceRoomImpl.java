/*
 * Implements the facade purely by delegation. IM-side work goes to TXRoomService: login, profile,
 * room create, destroy, enter and exit, seats, user lists, invitations and custom messages. Audio
 * work, meaning init and the microphone, goes to VoiceRoomTRTCService. setDelegate hands the same
 * delegate to both services. This class holds no room state of its own and adds no checks or
 * thread switching, so results and events arrive exactly as the two services deliver them.
 */
package zalvivex.com.room.model.impl;

import android.content.Context;

import java.util.List;

import zalvivex.com.room.model.TRTCVoiceRoom;
import zalvivex.com.room.model.TRTCVoiceRoomCallback;
import zalvivex.com.room.model.TRTCVoiceRoomDef;
import zalvivex.com.room.model.TRTCVoiceRoomDelegate;
import zalvivex.com.room.model.impl.room.impl.TXRoomService;
import zalvivex.com.room.model.impl.trtc.VoiceRoomTRTCService;

/**
 * IM 部分交给 TXRoomService，音频部分交给 VoiceRoomTRTCService
 */
public class TRTCVoiceRoomImpl extends TRTCVoiceRoom {
    /**
     * Created lazily inside the synchronized sharedInstance, so concurrent first calls still end
     * with a single instance.
     */
    private static TRTCVoiceRoomImpl sInstance;
    /**
     * Both services come from their own getInstance calls when this singleton is constructed.
     */
    private final TXRoomService mRoomService = TXRoomService.getInstance();
    private final VoiceRoomTRTCService mTRTCService = VoiceRoomTRTCService.getInstance();

    /**
     * The context is never used, so every caller gets the same instance whichever context it
     * passes.
     */
    public static synchronized TRTCVoiceRoomImpl sharedInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TRTCVoiceRoomImpl();
        }
        return sInstance;
    }

    @Override
    public void setDelegate(TRTCVoiceRoomDelegate delegate) {
        // Both services receive the delegate, so IM events and audio events reach the same
        // listener.
        mRoomService.setDelegate(delegate);
        mTRTCService.setDelegate(delegate);
    }

    @Override
    public void initTRTC(Context context) {
        // Only the audio service is initialised here, and the context parameter is not passed on.
        mTRTCService.init();
    }

    @Override
    public void login(int sdkAppId, String userId, String userSig, TRTCVoiceRoomCallback.ActionCallback callback) {
        mRoomService.login(sdkAppId, userId, userSig, callback);
    }

    @Override
    public void setSelfProfile(String userName, String avatarURL, TRTCVoiceRoomCallback.ActionCallback callback) {
        mRoomService.setSelfProfile(userName, avatarURL, callback);
    }

    @Override
    public void createRoom(int roomId, TRTCVoiceRoomDef.RoomParam roomParam, TRTCVoiceRoomCallback.ActionCallback callback) {
        mRoomService.createRoom(roomId, roomParam, callback);
    }

    @Override
    public void destroyRoom(TRTCVoiceRoomCallback.ActionCallback callback) {
        mRoomService.destroyRoom(callback);
    }

    @Override
    public void enterRoom(int roomId, TRTCVoiceRoomCallback.ActionCallback callback) {
        mRoomService.enterRoom(roomId, callback);
    }

    @Override
    public void exitRoom(TRTCVoiceRoomCallback.ActionCallback callback) {
        mRoomService.exitRoom(callback);
    }

    @Override
    public void enterSeat(String userId, TRTCVoiceRoomCallback.ActionCallback callback) {
        // Taking a seat goes to takeSeat with the given user id, the same call pickSeat makes.
        mRoomService.takeSeat(userId, callback);
    }

    @Override
    public void leaveSeat(TRTCVoiceRoomCallback.ActionCallback callback) {
        mRoomService.leaveSeat(callback);
    }

    @Override
    public void pickSeat(String userId, TRTCVoiceRoomCallback.ActionCallback callback) {
        // pickSeat shares takeSeat with enterSeat; only the user id the caller passes differs.
        mRoomService.takeSeat(userId, callback);
    }

    @Override
    public void kickSeat(String userId, TRTCVoiceRoomCallback.ActionCallback callback) {
        mRoomService.kickSeat(userId, callback);
    }

    @Override
    public void muteSeat(String userId, boolean isMute, TRTCVoiceRoomCallback.ActionCallback callback) {
        mRoomService.muteSeat(userId, isMute, callback);
    }

    @Override
    public void startMicrophone() {
        // Microphone control goes only to the audio service; IM seat state is not touched.
        mTRTCService.startMicrophone();
    }

    @Override
    public void stopMicrophone() {
        mTRTCService.stopMicrophone();
    }

    @Override
    public void getUserInfoList(List<String> userIdList, TRTCVoiceRoomCallback.UserListCallback callback) {
        mRoomService.getUserInfoList(userIdList, callback);
    }

    @Override
    public String sendInvitation(String cmd, String userId, String content, TRTCVoiceRoomCallback.ActionCallback callback) {
        // Returns the invitation id from the room service unchanged.
        return mRoomService.sendInvitation(cmd, userId, content, callback);
    }

    @Override
    public void acceptInvitation(String id, TRTCVoiceRoomCallback.ActionCallback callback) {
        mRoomService.acceptInvitation(id, callback);
    }

    @Override
    public void rejectInvitation(String id, TRTCVoiceRoomCallback.ActionCallback callback) {
        mRoomService.rejectInvitation(id, callback);
    }

    @Override
    public void sendRoomCustomMsg(String cmd, String message, TRTCVoiceRoomCallback.ActionCallback callback) {
        mRoomService.sendRoomCustomMsg(cmd, message, callback);
    }
}
