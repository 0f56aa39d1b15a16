/*
 * Request fields for a paged room list: current page, page size and a data string.
 */
package zalvivex.com.navigation.bean;

import zalvivex.com.bean.UpCommonBean;

public class UpRoomListBean extends UpCommonBean {
    public int current;
    public int size;
    public String data;
}
