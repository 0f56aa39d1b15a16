/*
 * Binds five views of the list fragment's layout (a header container, a list, a pull-to-refresh
 * wrapper, a tab strip and a pager) into the fragment's fields, then clears them in unbind. The
 * constructor must run before the fragment reads those fields, and unbind may run only once per
 * binding.
 */
package zalvivex.com.navigation.fragment;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import zalvivex.com.R;

public class LiveRoomListFragment_ViewBinding implements Unbinder {
    private LiveRoomListFragment target;

    public LiveRoomListFragment_ViewBinding(LiveRoomListFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is not found under source or the view is not of the given
        // class; the quoted text names the field in that error.
        target.head_layout = Utils.findRequiredViewAsType(source, R.id.head_layout, "field 'head_layout'", FrameLayout.class);
        target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
        target.swipe_refresh_layout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipe_refresh_layout'", SmartRefreshLayout.class);
        target.inside_fixed_bar = Utils.findRequiredViewAsType(source, R.id.inside_fixed_bar, "field 'inside_fixed_bar'", SlidingTabLayout.class);
        target.null_viewpager = Utils.findRequiredViewAsType(source, R.id.null_viewpager, "field 'null_viewpager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        // Taking target and setting the field to null before clearing means a second unbind call
        // hits the null check and throws instead of clearing twice.
        LiveRoomListFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.head_layout = null;
        target.recycler_view = null;
        target.swipe_refresh_layout = null;
        target.inside_fixed_bar = null;
        target.null_viewpager = null;
    }
}
