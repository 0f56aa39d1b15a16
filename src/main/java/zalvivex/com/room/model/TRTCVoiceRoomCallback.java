/*
 * Groups three callback interfaces that each return a result code and message; the room-list and
 * user-list callbacks also return the matching list of TRTCVoiceRoomDef entries.
 */
package zalvivex.com.room.model;

import java.util.List;

/**
 * 回调接口，用于返回结果给外部
 */
public class TRTCVoiceRoomCallback {

    /**
     * 操作类回调
     */
    public interface ActionCallback {
        void onCallback(int code, String msg);
    }

    /**
     * 房间信息列表回调
     */
    public interface RoomInfoCallback {
        void onCallback(int code, String msg, List<TRTCVoiceRoomDef.RoomInfo> list);
    }

    /**
     * 用户列表回调
     */
    public interface UserListCallback {
        void onCallback(int code, String msg, List<TRTCVoiceRoomDef.UserInfo> userInfoList);
    }

}
