/*
 * Wraps the shared audio engine for the voice room. TXRoomService enters and leaves the audio room
 * along with the group, and it switches role and mute as our own seat changes. Volume reports come
 * back through onUserVoiceVolume to the delegate. init must be called to register the listener and
 * start volume reports.
 */
package zalvivex.com.room.model.impl.trtc;

import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;

import java.util.ArrayList;

import zalvivex.com.room.model.TRTCVoiceRoomDelegate;

/**
 * 语音房的音频部分：进出音频房间，麦上为主播角色、麦下为听众，本地音频与音量回调
 */
public class VoiceRoomTRTCService implements TRTCCloudListener {
    private static VoiceRoomTRTCService sInstance;
    private final TRTCCloud mTRTCCloud = TRTCCloud.sharedInstance();
    private TRTCVoiceRoomDelegate mDelegate;

    public static synchronized VoiceRoomTRTCService getInstance() {
        if (sInstance == null) {
            sInstance = new VoiceRoomTRTCService();
        }
        return sInstance;
    }

    public void init() {
        mTRTCCloud.setListener(this);
        // Asks the engine for a volume report every 500 ms.
        mTRTCCloud.enableAudioVolumeEvaluation(500);
    }

    public void setDelegate(TRTCVoiceRoomDelegate delegate) {
        mDelegate = delegate;
    }

    public void enterRoom(String userId) {
        mTRTCCloud.enterRoom(userId);
    }

    public void exitRoom() {
        mTRTCCloud.exitRoom();
    }

    public void switchToAnchor() {
        // The role switches before the microphone starts; switchToAudience uses the reverse order
        // and stops the microphone first.
        mTRTCCloud.switchRole(TRTCCloudDef.TRTCRoleAnchor);
        mTRTCCloud.startLocalAudio();
    }

    public void switchToAudience() {
        mTRTCCloud.stopLocalAudio();
        mTRTCCloud.switchRole(TRTCCloudDef.TRTCRoleAudience);
    }

    public void muteLocalAudio(boolean mute) {
        mTRTCCloud.muteLocalAudio(mute);
    }

    public void startMicrophone() {
        mTRTCCloud.startLocalAudio();
    }

    public void stopMicrophone() {
        mTRTCCloud.stopLocalAudio();
    }

    @Override
    public void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes, int totalVolume) {
        TRTCVoiceRoomDelegate delegate = mDelegate;
        if (delegate == null) return;
        // Makes one delegate call per entry, and each call also gets the whole list; totalVolume
        // is not passed on.
        for (TRTCCloudDef.TRTCVolumeInfo info : userVolumes) {
            delegate.onUserVolumeUpdate(info.userId, info.volume, userVolumes);
        }
    }
}
