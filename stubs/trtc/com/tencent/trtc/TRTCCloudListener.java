// Stand-in for TRTC's TRTCCloudListener (com.tencent.trtc): the volume callback of the audio engine stand-in.
package com.tencent.trtc;

import java.util.ArrayList;

public interface TRTCCloudListener {
    void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes, int totalVolume);
}
