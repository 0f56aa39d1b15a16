/*
 * Request body for joining a room: room id, room number and room secret.
 */
package zalvivex.com.room.bean;

import zalvivex.com.bean.UpCommonBean;

public class UpJoinRoomBean extends UpCommonBean {
    public String roomId;
    public String roomNo;
    public String roomSecret;
}
