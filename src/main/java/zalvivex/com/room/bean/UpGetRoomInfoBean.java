/*
 * Request body that names a room by id, together with its room secret.
 */
package zalvivex.com.room.bean;

import zalvivex.com.bean.UpCommonBean;

public class UpGetRoomInfoBean extends UpCommonBean {
    public String roomId;
    public String roomSecret;
}
