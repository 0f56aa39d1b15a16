/*
 * Shows paged user search results for the current query, lets the user follow or unfollow an
 * entry, and opens a user's profile on tap. A PageLimitDelegate owns paging: main() attaches it to
 * the refresh layout, list and adapter, and it asks loadDatas for page numbers. Each response goes
 * back to the delegate through setData or loadMoreFail. search() stores the query and cancels
 * requests tagged "search_tag", then refreshes only once the delegate is attached. Follow taps go
 * to addFollow, which writes the state returned by the server into the tapped row and redraws the
 * list.
 */
package zalvivex.com.search.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.fastjson.TypeReference;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import zalvivex.com.R;
import zalvivex.com.bean.BaseResponse;
import zalvivex.com.common.fragment.AbsFragment;
import zalvivex.com.common.http.JsonCallback;
import zalvivex.com.common.utils.PageLimitDelegate;
import zalvivex.com.config.LiveHttpUtils;
import zalvivex.com.dialog.LoadDialogUtils;
import zalvivex.com.enums.FollowStateEnum;
import zalvivex.com.user.activity.OtherUserInfoActivity;
import zalvivex.com.user.adapter.UserListAdapter;
import zalvivex.com.user.bean.FansFollowBean;

public class SearchAnchorFragment extends AbsFragment {
    UserListAdapter adapter;

    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;
    @BindView(R.id.swipe_refresh_layout)
    SmartRefreshLayout swipe_refresh_layout;

    /**
     * The DataProvider forwards every page request to loadDatas, so the delegate alone decides
     * which page number is fetched and when.
     */
    PageLimitDelegate<FansFollowBean.User> pageLimitDelegate = new PageLimitDelegate(new PageLimitDelegate.DataProvider() {
        @Override
        public void loadData(int page) {
            loadDatas(page);
        }
    });

    /**
     * The query sent with every page request; it stays null until search() is first called.
     */
    private String searchStr;


    /**
     * The fragment is created with an empty argument bundle; the query arrives later through
     * search() and is not stored in the arguments.
     */
    public static SearchAnchorFragment newInstance() {
        Bundle args = new Bundle();
        SearchAnchorFragment fragment = new SearchAnchorFragment();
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

        recycler_view.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new UserListAdapter();
        recycler_view.setAdapter(adapter);


        // Runs before attach, so the delegate starts with load-more already marked as ended.
        pageLimitDelegate.loadMoreEnd();
        // From this point isAttach() reports true, and search() switches from only storing the
        // query to refreshing the list.
        pageLimitDelegate.attach(swipe_refresh_layout, recycler_view, adapter);

        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only clicks on the follow checkbox inside a row are handled; clicks on any other
                // child view are ignored.
                if (view.getId() == R.id.follow_box) {
                    CheckBox followView = (CheckBox) view;
                    FansFollowBean.User user = SearchAnchorFragment.this.adapter.getItem(position);
                    // setFollowState runs before addFollow reads user.followState, so any change
                    // it makes to the user's state is what gets sent to the server.
                    SearchAnchorFragment.this.adapter.setFollowState(user, followView);
                    addFollow(user.userId, user.followState, position);
                }
            }
        });

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                FansFollowBean.User user = SearchAnchorFragment.this.adapter.getItem(position);
                // A tap on the row itself opens the tapped user's profile, identified by userId.
                OtherUserInfoActivity.goOtherUserInfoActivity(mContext,user.userId);
            }
        });
    }

    public void search(String searchStr) {
        this.searchStr = searchStr;

        // Drops any pending request that carries this tag before the new query takes effect.
        OkGo.getInstance().cancelTag("search_tag");
        // Before main() attaches the list, the query is only kept: attach's own first load uses it.
        if (pageLimitDelegate.isAttach()) {
            pageLimitDelegate.refreshPage();
        }
    }

    /**
     * Requests one page of users matching searchStr. A body whose isOk() is false and a network
     * error are both reported to the delegate as a failed load. Only a good body hands
     * data.records to setData.
     */
    private void loadDatas(int page) {
        LiveHttpUtils.searchUserPage(searchStr, page, new JsonCallback<FansFollowBean>(new TypeReference<FansFollowBean>() {
        }) {
            @Override
            public void onSuccess(Response<FansFollowBean> response) {
                FansFollowBean fansFollowBean = response.body();
                if (fansFollowBean.isOk()) {
                    pageLimitDelegate.setData(fansFollowBean.data.records);
                } else {
                    pageLimitDelegate.loadMoreFail();
                }
            }

            @Override
            public void onError(Response<FansFollowBean> response) {
                super.onError(response);
                pageLimitDelegate.loadMoreFail();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish runs after both success and error, so the empty layout is set on the
                // adapter however the request ended. The adapter shows it only while the list has
                // no items.
                adapter.setEmptyView(R.layout.empty_view);
            }
        });
    }


    /**
     * Sends the follow or unfollow request for the row at pos. A loading dialog stays open from
     * the start of the request until onFinish.
     */
    private void addFollow(String userId, int followState, int pos) {
        LoadDialogUtils.showDialog(mContext);
        LiveHttpUtils.addCancelFollow(userId, followState, new JsonCallback<BaseResponse>(new TypeReference<BaseResponse>() {
        }) {
            @Override
            public void onSuccess(Response<BaseResponse> response) {
                if (response.body().isOk()) {

                    // Non-null reply data is taken as the new follow state. Example: data 0 stores
                    // 0 in followState, while null data stores FollowStateEnum.FOLLOWED.getType()
                    // instead.
                    if(response.body().data != null){
                        int state = (int) response.body().data;
                        adapter.getData().get(pos).followState = state;
                    }else{
                        adapter.getData().get(pos).followState = FollowStateEnum.FOLLOWED.getType();
                    }
                    // Redraws every row so the checkbox matches the follow state stored above.
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Response<BaseResponse> response) {
                super.onError(response);

                // Shows the message of the exception that caused the failure.
                showMsg(response.getException().getMessage());
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // OkGo calls onFinish after both success and error, so the dialog opened at the
                // start of addFollow is closed either way.
                LoadDialogUtils.dissmiss();
            }
        });
    }
}
