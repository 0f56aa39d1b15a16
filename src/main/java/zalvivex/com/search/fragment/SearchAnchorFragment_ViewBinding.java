/*
 * Assigns the fragment's list and refresh-layout fields from views found by id in the given root
 * view, and clears them again on unbind. findRequiredViewAsType throws if a view is missing or has
 * the wrong type.
 */
package zalvivex.com.search.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import zalvivex.com.R;

public class SearchAnchorFragment_ViewBinding implements Unbinder {

    private SearchAnchorFragment target;

    public SearchAnchorFragment_ViewBinding(SearchAnchorFragment target, View source) {
        this.target = target;

        target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
        target.swipe_refresh_layout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipe_refresh_layout'", SmartRefreshLayout.class);
    }

    @Override
    public void unbind() {
        SearchAnchorFragment target = this.target;
        // A second unbind throws, because target is cleared by the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recycler_view = null;
        target.swipe_refresh_layout = null;
    }
}
