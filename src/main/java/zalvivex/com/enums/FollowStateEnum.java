/*
 * Maps each follow relation to its int code, which getType reads back.
 */
package zalvivex.com.enums;

/**
 * 关注状态: 0 互不关注, 1 我关注了对方, 2 对方关注了我, 3 互相关注
 */
public enum FollowStateEnum {
    NO_FOLLOW(0),
    FOLLOW(1),
    FOLLOWED(2),
    MUTUAL_CONCERN(3);

    private final int type;

    FollowStateEnum(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
