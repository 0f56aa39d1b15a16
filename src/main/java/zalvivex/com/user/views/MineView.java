/*
 * A view holder subclass that hands its context and parent view unchanged to the AbsViewHolder
 * constructor, and overrides the layout id and init hooks.
 */
package zalvivex.com.user.views;

import android.content.Context;
import android.view.ViewGroup;

import zalvivex.com.common.views.AbsViewHolder;

public class MineView extends AbsViewHolder{
    public MineView(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    public void init() {

    }

}
