// Stand-in for Tencent IM's V2TIMUserInfo (com.tencent.imsdk.v2): a user's profile in the stand-in IM service.
package com.tencent.imsdk.v2;

public class V2TIMUserInfo {
    public String userId;
    public String nickname;
    public String faceUrl;
}
