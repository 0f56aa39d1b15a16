package zalvivex.com.room.bean;

import zalvivex.com.bean.UpCommonBean;

/**
 * A speaking span (epoch seconds) of the current user in a room.
 */
public class UpAddChatAudioTimeBean extends UpCommonBean {
    public String roomId;
    public String roomNo;
    public long startTime;
    public long endTime;
}
