package zalvivex.com.room.bean;

import java.util.List;

import zalvivex.com.bean.BaseResponse;

/**
 * Reply of viewRoomUserState: the room's state and how the current user may enter it.
 */
public class CheckRoomBean extends BaseResponse<CheckRoomBean.Data> {

    public static class Data {
        /**
         * A RoomStateEnum type.
         */
        public int state;
        public int roomType;
        /**
         * 房主ID
         */
        public int userId;
        /**
         * 1: the current user is the owner.
         */
        public int userType;
        /**
         * 是否有密码
         */
        public boolean pwFlag;
        public boolean roomUserFlag;
        /**
         * 回放地址, empty when nothing was recorded.
         */
        public String audioRecordUrl;
        public List<RoomNo> roomNoList;
    }

    public static class RoomNo {
        public int roomNo;
    }
}
