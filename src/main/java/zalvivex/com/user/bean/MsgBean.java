/*
 * getItemType returns type, which picks MsgListAdapter's layout: 1 title, 2 context.
 */
package zalvivex.com.user.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class MsgBean implements MultiItemEntity {

    public int type;
    public String text;

    @Override
    public int getItemType() {
        return type;
    }
}
