// Stand-in for TRTC's TRTCCloud (com.tencent.trtc): keeps the audio room, role and local audio state, sends no audio;
// while in the room it reports the local user's volume (60 when publishing unmuted as anchor, else 0).
package com.tencent.trtc;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public class TRTCCloud {
    private static final TRTCCloud sInstance = new TRTCCloud();
    private TRTCCloudListener mListener;
    private String mUserId;
    private int mRole = TRTCCloudDef.TRTCRoleAudience;
    private boolean mAudio, mMuted;
    private int mInterval;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mTick = this::tick;

    public static TRTCCloud sharedInstance() {
        return sInstance;
    }

    public void setListener(TRTCCloudListener listener) {
        mListener = listener;
    }

    public void enableAudioVolumeEvaluation(int intervalMs) {
        mInterval = intervalMs;
        startTicks();
    }

    public void enterRoom(String userId) {
        mUserId = userId;
        startTicks();
    }

    public void exitRoom() {
        stopLocalAudio();
        mUserId = null;
        mRole = TRTCCloudDef.TRTCRoleAudience;
        mMuted = false;
    }

    public void switchRole(int role) {
        mRole = role;
    }

    public void startLocalAudio() {
        mAudio = true;
        startTicks();
    }

    public void stopLocalAudio() {
        if (mAudio && mUserId != null) report(0);
        mAudio = false;
    }

    public void muteLocalAudio(boolean mute) {
        mMuted = mute;
    }

    private void startTicks() {
        mHandler.removeCallbacks(mTick);
        tick();
    }

    private void tick() {
        if (mUserId == null || mInterval <= 0) {
            return;
        }
        // Only the local user is reported, at a fixed level of 60 or 0; no microphone is measured
        // and remote users never appear, unlike TRTC, which reports measured volumes.
        report(mAudio && mRole == TRTCCloudDef.TRTCRoleAnchor && !mMuted ? 60 : 0);
        mHandler.postDelayed(mTick, mInterval);
    }

    private void report(int volume) {
        if (mListener == null) return;
        TRTCCloudDef.TRTCVolumeInfo info = new TRTCCloudDef.TRTCVolumeInfo();
        info.userId = mUserId;
        info.volume = volume;
        ArrayList<TRTCCloudDef.TRTCVolumeInfo> list = new ArrayList<>();
        list.add(info);
        mListener.onUserVoiceVolume(list, volume);
    }
}
