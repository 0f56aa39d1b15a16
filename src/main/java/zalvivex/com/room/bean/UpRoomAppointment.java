/*
 * Request body for reserving a room: its id and its room secret.
 */
package zalvivex.com.room.bean;

import zalvivex.com.bean.UpCommonBean;

public class UpRoomAppointment extends UpCommonBean {
    public String roomId;
    public String roomSecret;
}
