/*
 * Request body for a share record: share type, source id and source type.
 */
package zalvivex.com.room.bean;

import zalvivex.com.bean.UpCommonBean;

public class UpAddShareBean extends UpCommonBean {
    public int shareType;
    public String sourceId;
    public int sourceType;
}
