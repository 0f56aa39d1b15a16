/*
 * Holds one room member's profile and their seat, mute and speaking flags. Equality and hashCode
 * use only userId, so contains, remove or a set treat two entries with the same userId as one
 * member whatever their flags. Two entries whose userId is null are also equal.
 */
package zalvivex.com.room.model;

import java.util.Objects;

/**
 * 房间成员（麦上主播或听众），按 userId 判等
 */
public class MemberEntity {
    public String userId;
    public String nickname;
    public String avatarImg;
    public int type;            // 2: 申请上麦中
    public boolean isUsed;      // 在麦位上
    public boolean isClose;     // 麦位已关闭
    public boolean isMute;      // 被禁言
    public boolean isHomeowners;
    public boolean isSpeaking;
    public int userType;        // 20 房主，21 其他主播
    public String invitedId;    // 上麦申请的邀请 id

    @Override
    public boolean equals(Object o) {
        return o instanceof MemberEntity && Objects.equals(userId, ((MemberEntity) o).userId);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(userId);
    }
}
