/*
 * Supplies the adapter library's load-more footer. It inflates common_load_more_view without
 * attaching it and returns one child view per paging state, and the base class shows and hides
 * these views as loading proceeds.
 */
package zalvivex.com.common.views;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.loadmore.BaseLoadMoreView;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import zalvivex.com.R;

/**
 * The list footer for paging: loading, tap to load more, no more, failed (tap to retry).
 */
public class CustomLoadMoreView extends BaseLoadMoreView {

    @Override
    public View getRootView(ViewGroup parent) {
        // attachToRoot is false because the adapter's view holder attaches the row to the
        // RecyclerView itself.
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.common_load_more_view, parent, false);
    }

    @Override
    public View getLoadingView(BaseViewHolder holder) {
        return holder.getView(R.id.load_more_loading);
    }

    @Override
    public View getLoadComplete(BaseViewHolder holder) {
        return holder.getView(R.id.load_more_complete);
    }

    @Override
    public View getLoadEndView(BaseViewHolder holder) {
        return holder.getView(R.id.load_more_end);
    }

    @Override
    public View getLoadFailView(BaseViewHolder holder) {
        return holder.getView(R.id.load_more_fail);
    }
}
