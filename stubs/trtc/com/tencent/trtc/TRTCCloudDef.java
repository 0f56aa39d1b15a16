// Stand-in for TRTC's TRTCCloudDef (com.tencent.trtc): the roles and the volume info of the audio engine stand-in.
package com.tencent.trtc;

public class TRTCCloudDef {
    public static final int TRTCRoleAnchor = 20;
    public static final int TRTCRoleAudience = 21;

    public static class TRTCVolumeInfo {
        public String userId;
        public int volume;
    }
}
