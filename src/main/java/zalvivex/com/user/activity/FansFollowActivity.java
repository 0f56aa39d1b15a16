/*
 * Paged user list in one of three modes chosen by the page_type extra: 1 fans, 2 follows, 3
 * friends. PageLimitDelegate drives paging. It calls loadData with a page number, getData requests
 * that page for the cached user's id, and the records go back through setData. Tapping a row's
 * follow box toggles follow state on the server and redraws that row. Tapping the row itself
 * either returns the user to the caller in friends mode or opens that user's profile.
 */
package zalvivex.com.user.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.TypeReference;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.lzy.okgo.model.Response;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import zalvivex.com.R;
import zalvivex.com.bean.BaseResponse;
import zalvivex.com.common.activity.AbsActivity;
import zalvivex.com.common.http.JsonCallback;
import zalvivex.com.common.utils.PageLimitDelegate;
import zalvivex.com.config.LiveHttpUtils;
import zalvivex.com.config.UserInfoModel;
import zalvivex.com.dialog.LoadDialogUtils;
import zalvivex.com.enums.FollowStateEnum;
import zalvivex.com.user.adapter.UserListAdapter;
import zalvivex.com.user.bean.FansFollowBean;

public class FansFollowActivity extends AbsActivity implements OnItemChildClickListener, OnItemClickListener {

    /**
     * Serves as the list's adapter and, through attach, the adapter the delegate fills.
     */
    private UserListAdapter adapter;

    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;

    @BindView(R.id.swipe_refresh_layout)
    SmartRefreshLayout swipe_refresh_layout;

    /**
     * Bridges the delegate's page requests to getData; the page numbers come from the delegate.
     */
    PageLimitDelegate<FansFollowBean.User> pageLimitDelegate = new PageLimitDelegate<>(new PageLimitDelegate.DataProvider() {
        @Override
        public void loadData(int page) {
            getData(page);
        }
    });

    // 1 粉丝列表
    // 2 关注列表
    // 3 好友列表
    private int pageType;


    /**
     * The user_id extra is written here, but main reads only page_type.
     */
    public static void goFansFollowActivity(Context context, String otherUserId, int pageType) {
        Intent intent = new Intent(context, FansFollowActivity.class);
        intent.putExtra("user_id", otherUserId);
        intent.putExtra("page_type", pageType);
        context.startActivity(intent);
    }

    /**
     * Result-returning variant: in friends mode the picked user comes back under user_info with
     * result code 3.
     */
    public static void goFansFollowActivity(Activity activity, String otherUserId, int pageType, int requestCode) {
        Intent intent = new Intent(activity, FansFollowActivity.class);
        intent.putExtra("user_id", otherUserId);
        intent.putExtra("page_type", pageType);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fans_follow;
    }

    @Override
    protected void main() {
        super.main();
        // Defaults to 0 when the extra is absent.
        pageType = getIntent().getIntExtra("page_type", 0);
        recycler_view.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new UserListAdapter();
        recycler_view.setAdapter(adapter);
        adapter.setOnItemChildClickListener(this);
        adapter.setOnItemClickListener(this);

        // Hands the refresh layout, list and adapter to the delegate. The skeleton shown next
        // stays until the first page request finishes.
        pageLimitDelegate.attach(swipe_refresh_layout, recycler_view, adapter);
        showSkeletonScreen(adapter, recycler_view, R.layout.user_list_item_select);
        setPageTitle();
    }

    private void setPageTitle() {
        switch (pageType) {
            case 1:
                setTitle("我的粉丝");
                break;
            case 2:
                setTitle("我的关注");
                break;
            case 3:
                setTitle("我的好友");
                break;
        }
    }

    @OnClick({R.id.btn_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                backClick(view);
                break;
        }
    }

    private void getData(int page) {
        // The list always belongs to the cached user, not to the user_id extra, so getUserInfo
        // must return a profile here.
        LiveHttpUtils.getFansFollowList(UserInfoModel.newInstance().getUserInfo().id, page, pageType, new JsonCallback<FansFollowBean>(new TypeReference<FansFollowBean>() {}) {
            @Override
            public void onSuccess(Response<FansFollowBean> response) {
                FansFollowBean bean = response.body();
                // A body that is not ok passes nothing to the delegate.
                if (bean.isOk()) {
                    pageLimitDelegate.setData(bean.data.records);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();

                // Done in onFinish, so for page 1 the skeleton is removed and the empty view
                // installed whether the request succeeded or failed. Later pages leave both alone.
                if (page == 1) {
                    hideSkeletonScreen(recycler_view);
                    pageLimitDelegate.getQuickAdapter().setEmptyView(R.layout.empty_view);
                }
            }
        });
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.follow_box:
                CheckBox followBox = (CheckBox) view;
                FansFollowBean.User user = this.adapter.getItem(position);
                // setFollowState runs before the request, so whatever state it leaves on the item
                // is the state that gets sent.
                this.adapter.setFollowState(user, followBox);
                addFollow(user.userId,user.followState,position);
                break;
        }
    }

    /**
     * 关注与取消关注
     */
    private void addFollow(String otherId ,int followStatus,int pos) {
        // The dialog blocks further taps until onFinish closes it.
        LoadDialogUtils.showDialog(mContext);
        LiveHttpUtils.addCancelFollow(otherId, followStatus, new JsonCallback<BaseResponse>(new TypeReference<BaseResponse>() {}) {
            @Override
            public void onSuccess(Response<BaseResponse> response) {
                if (response.body().isOk()) {
                    // Non-null data is taken as the new state and must be an Integer for the cast.
                    // Without data, the row is marked FOLLOWED.
                    if (response.body().data != null) {
                        int followState = (int) response.body().data;
                        adapter.getData().get(pos).followState = followState;
                    } else {
                        adapter.getData().get(pos).followState = FollowStateEnum.FOLLOWED.getType();
                    }

                    // Setting the same item back at pos makes the adapter redraw that row. pos was
                    // captured at tap time, so the list must not shift while the request runs.
                    pageLimitDelegate.getQuickAdapter().setData(pos, adapter.getData().get(pos));
                }
            }

            @Override
            public void onError(Response<BaseResponse> response) {
                super.onError(response);
                // On failure the row keeps whatever setFollowState left on it.
                showMsg(response.getException().getMessage());
            }

            @Override
            public void onFinish() {
                super.onFinish();
                LoadDialogUtils.dissmiss();
            }
        });
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        FansFollowBean.User user = this.adapter.getItem(position);
        // In friends mode a tap is a pick: the user is returned with result code 3 and the screen
        // closes.
        if (this.pageType == 3) {
            Intent intent = new Intent();
            intent.putExtra("user_info",user);
            setResult(3, intent);
            finish();
        } else {
            // In other modes the tap opens the tapped user's profile screen.
            OtherUserInfoActivity.goOtherUserInfoActivity(mContext, user.userId + "");
        }
    }
}
