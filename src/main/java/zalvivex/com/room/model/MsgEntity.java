package zalvivex.com.room.model;

/**
 * 消息体
 */
public class MsgEntity {
    /**
     * Allowed values of the type field below.
     */
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_WAIT_AGREE = 1;
    public static final int TYPE_AGREED = 2;

    public String content;  // 消息内容
    public String userId;  // 发送者 userId
    public String userName; // 发送者 userName
    public int type;    // 消息类型
    public String invitedId; //被邀请人id
}
