/*
 * Drives paged loading for a list shown in a BaseQuickAdapter, optionally inside a
 * SmartRefreshLayout. attach wires pull-to-refresh to restart at page 1 and wires the adapter's
 * load-more to ask the DataProvider for the next page. Each loadData result must come back through
 * setData or loadMoreFail. That result uses the shared page, isLoadMore and isLast fields to
 * decide whether to replace the list, append to it or mark its end.
 */
package zalvivex.com.common.utils;

import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import zalvivex.com.common.views.CustomLoadMoreView;

public class PageLimitDelegate<T> {

    /**
     * Current page, starting at 1. It goes up before each load-more request and back down after an
     * empty or failed load-more, so the next request repeats the same page.
     */
    public int page = 1;
    DataProvider provider;
    /**
     * True from a load-more request until its result is handled. While it is false on page 1,
     * setData replaces the list instead of appending.
     */
    AtomicBoolean isLoadMore = new AtomicBoolean(false);
    int maxPageSize = 10;
    boolean isAttach = false;

    SmartRefreshLayout refreshLayout;
    BaseQuickAdapter<T, ?> quickAdapter;
    /**
     * When false, every setData replaces the whole list, whatever the page.
     */
    boolean pageEnable = true;
    public BaseQuickAdapter<T, ?> getQuickAdapter() {
        return quickAdapter;
    }

    public void setPage(int page)
    {
        this.page=page;
    }

    public SmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    public PageLimitDelegate(DataProvider provider) {
        this.provider = provider;
    }
    /**
     * Set by loadMoreEnd and cleared by setData. While it is true, load-more requests from the
     * adapter are ignored.
     */
    boolean isLast = false;

    /**
     * Turns off the refresh layout's own load-more so that only the adapter's load-more module
     * pages. It then requests the current page at once: page 1 unless setPage was called first.
     */
    public void attach(SmartRefreshLayout refreshLayout, RecyclerView recyclerView, BaseQuickAdapter<T, ?> adapter) {
        quickAdapter = adapter;
        if (refreshLayout != null) {
            this.refreshLayout = refreshLayout;
            refreshLayout.setEnableLoadMore(false);
            refreshLayout.setEnabled(true);
            refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshLayout) {
                    refreshPage();
                }
            });
        }
        adapter.getLoadMoreModule().setLoadMoreView(new CustomLoadMoreView());
        adapter.getLoadMoreModule().setEnableLoadMore(true);
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Stops page from growing once the end has been reached.
                if (isLast) {
                    return;
                }
                Log.i("NetServer:", "onLoadMoreRequested");
                isLoadMore.set(true);
                // Incremented before the call, so the provider receives the number of the page it
                // should fetch.
                page++;
                provider.loadData(page);
            }
        });
        provider.loadData(page);
        isAttach=true;
    }

    /**
     * Same load-more wiring as attach, but with no refresh layout and no initial request. The
     * caller must start the first load itself, for example with refreshPage.
     */
    public void attachCommect(RecyclerView recyclerView, BaseQuickAdapter<T, ?> adapter) {
        quickAdapter = adapter;
        adapter.getLoadMoreModule().setEnableLoadMore(true);
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (isLast) {
                    return;
                }
                Log.i("NetServer:", "onLoadMoreRequested");
                isLoadMore.set(true);
                page++;
                provider.loadData(page);
            }
        });
        isAttach=true;
    }

    /**
     * Resets to page 1 with isLoadMore false, so the coming setData replaces the list instead of
     * appending.
     */
    public void refreshPage() {
        page = 1;
        maxPageSize = 0;
        isLoadMore.set(false);
        provider.loadData(page);
    }

    public void loadMoreEnd() {
        if(quickAdapter!=null) {
            isLast = true;
            quickAdapter.getLoadMoreModule().loadMoreEnd();
        }
    }


    /**
     * Traced: after a refresh, page 1 with isLoadMore false replaces the list. A load-more at page
     * 2 with 10 items appends them. An empty list at page 3 sets page back to 2 and shows the end.
     * The condition reads (!isLoadMore && page == 1) || !pageEnable, so an empty first page
     * replaces the list with nothing instead of ending it.
     */
    public void setData(List<T> list) {
        isLast = false;
        // loadMoreEnd may have switched load-more off, so each new result enables it again.
        quickAdapter.getLoadMoreModule().setEnableLoadMore(true);
        maxPageSize = Math.max(maxPageSize, EmptyDeal.size(list));
        if (!isLoadMore.get() && page==1 || !pageEnable) {
            quickAdapter.setNewInstance(list);
            loadComplete();
            return;
        }
        if (EmptyDeal.empty(list)) {
            --page;
            loadMoreEnd();
            return;
        }
        quickAdapter.addData(list);
        loadComplete();
    }


    private boolean isRemoveDuplicate;

    public void setRemoveDuplicate(boolean removeDuplicate) {
        isRemoveDuplicate = removeDuplicate;
    }

    /**
     * Drops repeated elements in place, keeps the first occurrence and the original order, and
     * compares by equals and hashCode. For example, [a, b, a, c] becomes [a, b, c]. A null or
     * empty list comes back as it was.
     */
    public List removeDuplicate(List list) {
        if (list != null && list.size() > 0) {
            Set set = new LinkedHashSet<>(list);
            List list1 = new ArrayList(set);
            list.clear();
            list.addAll(list1);
        }
        return list;
    }

    /**
     * Needs attach to have been given a non-null refresh layout. It finishes the refresh animation
     * after 20 ms.
     */
    public void autoStopAnim() {
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.finishRefresh();
            }
        }, 20);
    }

    /**
     * Rolls page back so a retry fetches the failed page again. page never drops below 1.
     */
    public void loadMoreFail() {
        if(page>1)
            page--;
        quickAdapter.getLoadMoreModule().loadMoreFail();
        isLoadMore.set(false);
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
    }

    /**
     * After marking the load complete, it shows the end-of-list footer again if isLast is already
     * set.
     */
    public void loadComplete() {
        isLoadMore.set(false);
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
        quickAdapter.getLoadMoreModule().loadMoreComplete();
        if(isLast)
            loadMoreEnd();
    }

    /**
     * Merges by equals: an element equal to one already in list replaces it at the same index, and
     * any other is appended. For example, [a, b] merged with [b', c], where b' equals b, gives [a,
     * b', c]. A null objectList changes nothing.
     */
    public static void addData2List(List list, List objectList) {
        if (objectList != null) {
            for (Object object : objectList) {
                int position = list.indexOf(object);
                if (position != -1) {
                    list.set(position, object);
                } else {
                    list.add(object);
                }
            }
        }
    }

    public static interface DataProvider {
        public void loadData(int page);
    }

    public boolean isAttach()
    {
        return isAttach;
    }

    public void setPageEnable(boolean pageEnable) {
        this.pageEnable = pageEnable;
    }
}
