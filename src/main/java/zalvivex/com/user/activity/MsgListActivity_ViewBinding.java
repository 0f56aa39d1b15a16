/*
 * Fills MsgListActivity's two view fields from a view tree and clears them again on unbind. An
 * instance can be unbound once; a second unbind throws.
 */
package zalvivex.com.user.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import zalvivex.com.R;

public class MsgListActivity_ViewBinding implements Unbinder {
    private MsgListActivity target;

    public MsgListActivity_ViewBinding(MsgListActivity target) {
        // Uses the window's decor view as the root, so both ids are searched across the whole
        // window.
        this(target, target.getWindow().getDecorView());
    }

    public MsgListActivity_ViewBinding(MsgListActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with an exception naming the field if the id is absent or
        // its view has another type.
        target.swipe_refresh_layout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipe_refresh_layout'", SmartRefreshLayout.class);
        target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        MsgListActivity target = this.target;
        // target is nulled before the fields are cleared, which is what makes a repeat call throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.swipe_refresh_layout = null;
        target.recycler_view = null;
    }
}
