/*
 * Holds the string command codes "1" to "4" for seat requests, seat invitations, removal and page
 * switching, plus the voice-room type tag.
 */
package zalvivex.com.room.model;

/**
 * 直播间常量
 */
public class TCConstants {
    public static final String CMD_REQUEST_TAKE_SEAT = "1";  // 申请上麦
    public static final String CMD_PICK_UP_SEAT = "2";       // 接受邀请上麦
    public static final String CMD_REMOVE_USER = "3";        // 踢出房间
    public static final String CMD_CHANGE_PAGE= "4";        // 切换页面

    public static final String TYPE_VOICE_ROOM = "voiceRoom";       //语聊房
}
