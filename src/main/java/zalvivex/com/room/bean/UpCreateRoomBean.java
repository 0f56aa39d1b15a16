/*
 * Carries everything about a new room: name, cover, info, start and end times, agenda list, info
 * types, user ids, recording state, encryption flag with its secret, room type and audio address.
 */
package zalvivex.com.room.bean;

import java.util.List;

import zalvivex.com.bean.UpCommonBean;

/**
 * Request body of addChatRoom / addMeeting.
 */
public class UpCreateRoomBean extends UpCommonBean {
    public String audioUrl;
    public List<AgendaBean> chatAgendaList;
    public String startTime;
    public String endTime;
    public List<String> infoTypeList;
    public int recordState;
    public int roomEncryptFlag;
    public String roomImg;
    public String roomInfo;
    public String roomName;
    public String roomSecret;
    public int roomType;
    public List<Integer> userIdList;
}
