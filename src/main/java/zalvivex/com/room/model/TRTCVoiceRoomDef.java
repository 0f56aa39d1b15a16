/*
 * Defines plain data holders for voice rooms: a room summary, a user, the parameters for a room
 * and a seat. All fields are public and set directly by callers. Each toString prints only some of
 * the fields, under labels that do not always match the field names.
 */
package zalvivex.com.room.model;

import com.tencent.trtc.TRTCCloudDef;

import java.util.List;

/**
 * 回调结构定义
 */
public class TRTCVoiceRoomDef {

    /**
     * 直播间基本信息
     */
    public static class RoomInfo {
        public int roomId;         // 房间 Id
        public String ownerId;
        public String roomName;     // 房间名
        public String coverUrl;     // 封面图
        public int memberCount;     // 成员数量
        public boolean needRequest;
        public String ownerName;

        @Override
        public String toString() {
            // needRequest is not included in this text.
            return "TXRoomInfo{" +
                    "roomId=" + roomId +
                    ", roomName='" + roomName + '\'' +
                    ", coverUrl='" + coverUrl + '\'' +
                    ", ownerId='" + ownerId + '\'' +
                    ", ownerName='" + ownerName + '\'' +
                    ", memberCount=" + memberCount +
                    '}';
        }
    }

    /**
     * 用户基本信息
     */
    public static class UserInfo {
        public String userId;      // 用户id
        public String nickname;    // 用户名
        public String avatarImg;  // 用户头像
        /**
         * Starts as the TRTC audience role constant, so a user counts as audience until a caller
         * sets another role.
         */
        public int userType=TRTCCloudDef.TRTCRoleAudience; //用户角色，默认 21
        public int roomId;

        @Override
        public String toString() {
            // Prints nickname and avatarImg under the labels userName and userAvatar; userType and
            // roomId are not printed.
            return "UserInfo{" +
                    "userId='" + userId + '\'' +
                    ", userName='" + nickname + '\'' +
                    ", userAvatar='" + avatarImg + '\'' +
                    '}';
        }
    }




    /**
     * 房间参数
     */
    public static class RoomParam {
        public String roomName;                  // 房间名称
        public String coverUrl;                  // 封面图

        public boolean needRequest;
        public List<SeatInfo> seatInfoList;     // 麦位列表

        @Override
        public String toString() {
            // seatCount is left out; seatInfoList is printed through each SeatInfo's own toString.
            return "RoomParam{" +
                    "roomName='" + roomName + '\'' +
                    ", coverUrl='" + coverUrl + '\'' +
                    ", needRequest=" + needRequest +
                    ", seatInfoList=" + seatInfoList +
                    '}';
        }

        public int seatCount;
    }
    /*麦位信息*/
    public static class SeatInfo {
        /**
         * These three codes are the values meant for status below.
         */
        public static final transient int STATUS_UNUSED = 0; // 可用
        public static final transient int STATUS_USED   = 1; // 已占用
        public static final transient int STATUS_CLOSE  = 2; // 已关闭

        public int status;              // 麦位状态
        public boolean mute;            // 麦位是否静音
        /**
         * Null or empty when no user holds the seat, per the note on this field.
         */
        public String userId;           // 占用该麦位的用户，可能为空

        @Override
        public String toString() {
            return "TXSeatInfo{" +
                    "status=" + status +
                    ", mute=" + mute +
                    ", userId=" + userId +
                    '}';
        }
    }





}
