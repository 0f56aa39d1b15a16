/*
 * Shows paged room search results for the current query and starts a join check for the room the
 * user taps. main() attaches a PageLimitDelegate, which asks loadDatas for page numbers; each
 * response goes back to the delegate through setData or loadMoreFail. search() stores the query
 * and cancels requests tagged "search_room_tag", then refreshes only once the delegate is
 * attached.
 */
package zalvivex.com.search.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.fastjson.TypeReference;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import zalvivex.com.R;
import zalvivex.com.common.fragment.AbsFragment;
import zalvivex.com.common.http.JsonCallback;
import zalvivex.com.common.utils.PageLimitDelegate;
import zalvivex.com.common.utils.ProcessResultUtil;
import zalvivex.com.config.LiveHttpUtils;
import zalvivex.com.navigation.bean.RoomInfoBean;
import zalvivex.com.room.model.CheckJoinRoom;
import zalvivex.com.search.adapter.SearchRoomResultAdapter;

public class SearchRoomsFragment extends AbsFragment {
    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;
    @BindView(R.id.swipe_refresh_layout)
    SmartRefreshLayout swipe_refresh_layout;
    private SearchRoomResultAdapter adapter;

    /**
     * The DataProvider forwards every page request to loadDatas, so the delegate decides which
     * page number is fetched and when.
     */
    PageLimitDelegate<RoomInfoBean.RecordsBean> pageLimitDelegate = new PageLimitDelegate(new PageLimitDelegate.DataProvider() {
        @Override
        public void loadData(int page) {
            loadDatas(page);
        }
    });

    /**
     * Created in main() from the host activity and shared by every join check started from a row
     * tap.
     */
    private ProcessResultUtil processResultUtil;

    /**
     * The query sent with every page request; it stays null until search() is first called.
     */
    private String searchStr;


    public static SearchRoomsFragment newInstance() {
        Bundle args = new Bundle();
        SearchRoomsFragment fragment = new SearchRoomsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.search_rooms_fragment;
    }

    @Override
    protected void main() {
        super.main();

        // The cast requires the fragment's context to be a FragmentActivity; any other context
        // throws ClassCastException here.
        processResultUtil = new ProcessResultUtil((FragmentActivity) mContext);
        recycler_view.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new SearchRoomResultAdapter();
        recycler_view.setAdapter(adapter);
        // From this point isAttach() reports true, so search() refreshes the list directly instead
        // of only storing the query.
        pageLimitDelegate.attach(swipe_refresh_layout, recycler_view, adapter);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Reads the row from the adapter passed into the callback and casts it back to the
                // record type this adapter holds.
                RoomInfoBean.RecordsBean item = (RoomInfoBean.RecordsBean) adapter.getData().get(position);
                // Passes the room id and name, together with the shared processResultUtil, to
                // CheckJoinRoom.checkRoom, which handles what happens next.
                new CheckJoinRoom().checkRoom(item.roomId, mContext, item.roomName, processResultUtil);
            }
        });
    }

    public void search(String searchStr) {
        this.searchStr = searchStr;

        // Drops any pending request that carries this tag before the new query takes effect.
        OkGo.getInstance().cancelTag("search_room_tag");
        // Before main() attaches the list, the query is only kept: attach's own first load uses it.
        if (pageLimitDelegate.isAttach()) {
            pageLimitDelegate.refreshPage();
        }
    }

    /**
     * Requests one page of rooms matching searchStr. A body whose isOk() is false and a network
     * error are both reported as a failed load; only a good body hands data.records to setData.
     */
    private void loadDatas(int page) {
        LiveHttpUtils.searchRoomPage(searchStr, page, new JsonCallback<RoomInfoBean>(new TypeReference<RoomInfoBean>() {
        }) {
            @Override
            public void onSuccess(Response<RoomInfoBean> response) {
                RoomInfoBean roomInfoBean = response.body();
                if (roomInfoBean.isOk()) {
                    pageLimitDelegate.setData(roomInfoBean.data.records);
                } else {
                    pageLimitDelegate.loadMoreFail();
                }
            }

            @Override
            public void onError(Response<RoomInfoBean> response) {
                super.onError(response);
                pageLimitDelegate.loadMoreFail();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish runs after both success and error, so the empty layout is installed
                // however the request ended. The adapter shows it only while the list has no
                // items.
                adapter.setEmptyView(R.layout.empty_view);
            }
        });
    }
}
