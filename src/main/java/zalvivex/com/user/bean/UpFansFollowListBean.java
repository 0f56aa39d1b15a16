/*
 * Adds current, size and a data string to UpCommonBean's fields.
 */
package zalvivex.com.user.bean;

import zalvivex.com.bean.UpCommonBean;

public class UpFansFollowListBean extends UpCommonBean {

    public int current;
    public int size;
    public String data;
}
