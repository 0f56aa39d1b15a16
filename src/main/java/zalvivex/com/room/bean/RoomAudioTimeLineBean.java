package zalvivex.com.room.bean;

import java.util.List;

import zalvivex.com.bean.BaseResponse;

/**
 * Reply of chatRoomAudio: the recordings and the speaking spans of each lecturer.
 */
public class RoomAudioTimeLineBean extends BaseResponse<RoomAudioTimeLineBean.Data> {

    public static class Data {
        public List<String> audioRecordUrlList;
        public List<Lecturer> lecturerList;
    }

    /**
     * One speaking span; times are epoch seconds.
     */
    public static class Lecturer {
        public String userId;
        public long startTime;
        public long endTime;
    }
}
