package zalvivex.com.room.bean;

import zalvivex.com.bean.BaseResponse;
import zalvivex.com.bean.UpCommonBean;

/**
 * Reply of addChatRoom / addMeeting. Data is also the voiceRoomState request body.
 */
public class CreateBean extends BaseResponse<CreateBean.Data> {

    public static class Data extends UpCommonBean {
        public int roomId;
        /**
         * 会议号 (IM room number)
         */
        public int roomNo;
    }
}
