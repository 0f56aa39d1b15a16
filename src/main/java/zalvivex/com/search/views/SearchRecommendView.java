/*
 * Builds the search page's recommendation panel: a vertical list of recommended users that
 * collapses to five, and a two-column grid of recommended rooms. init wires the views and
 * listeners and starts both network loads. Each load's success callback fills its own adapter, and
 * the user load also splits the results into the five shown at first and the extras behind the
 * more toggle. The users, more_users and isMore fields are shared between that callback and the
 * toggle's click handler. Follow taps go through addFollow, which writes the server's follow state
 * back into the tapped row.
 */
package zalvivex.com.search.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.TypeReference;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import zalvivex.com.R;
import zalvivex.com.bean.BaseResponse;
import zalvivex.com.common.http.JsonCallback;
import zalvivex.com.common.utils.DisplayUtils;
import zalvivex.com.common.utils.ProcessResultUtil;
import zalvivex.com.common.utils.RecycleGridDivider;
import zalvivex.com.common.views.AbsViewHolder;
import zalvivex.com.config.LiveHttpUtils;
import zalvivex.com.dialog.LoadDialogUtils;
import zalvivex.com.enums.FollowStateEnum;
import zalvivex.com.room.model.CheckJoinRoom;
import zalvivex.com.search.adapter.SearchRecommendRoomAdapter;
import zalvivex.com.search.bean.SearchRecommendRoomBean;
import zalvivex.com.search.bean.SearchRecommendUserBean;
import zalvivex.com.search.bean.SearchRoomBean;
import zalvivex.com.user.activity.OtherUserInfoActivity;
import zalvivex.com.user.adapter.UserListAdapter;
import zalvivex.com.user.bean.FansFollowBean;

public class SearchRecommendView extends AbsViewHolder {

    NestedScrollView scroll_view;
    RecyclerView user_list;
    RecyclerView room_list;

    private UserListAdapter adapter;
    private SearchRecommendRoomAdapter roomAdapter;
    /**
     * First five recommended users, or all of them when five or fewer came back; null until the
     * user load succeeds, which the more toggle checks.
     */
    private List<FansFollowBean.User> users;
    /**
     * Users past the fifth, appended to the list only while it is expanded; empty when five or
     * fewer came back.
     */
    private List<FansFollowBean.User> more_users;
    private ProcessResultUtil processResultUtil;
    /**
     * True while the list is expanded; starts false, matching the collapsed list that the load
     * shows.
     */
    private boolean isMore;
    private View icon_view;
    private TextView more_tv;

    public SearchRecommendView(Context context, ViewGroup viewGroup) {
        super(context, viewGroup);
    }

    @Override
    public void init() {
        // The cast needs the hosting context to be a FragmentActivity, otherwise init throws
        // ClassCastException.
        processResultUtil = new ProcessResultUtil((FragmentActivity) mContext);
        more_tv = findViewById(R.id.more_tv);
        icon_view = findViewById(R.id.icon_view);
        findViewById(R.id.more_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list always starts from the first five users, so collapsing drops every
                // extra user and expanding appends them once. Until the users arrive it does nothing.
                if (users == null) {
                    return;
                }
                // A fresh list is built on each toggle, so the adapter never holds users itself
                // and appending the extras cannot make users grow.
                List<FansFollowBean.User> temp = new ArrayList();
                temp.addAll(users);
                if (isMore) {
                    isMore = false;
                    icon_view.setBackgroundResource(R.mipmap.ic_arrrow_down);
                    more_tv.setText("查看更多");
                } else {
                    isMore = true;
                    icon_view.setBackgroundResource(R.mipmap.ic_arrrow_top);
                    temp.addAll(more_users);
                    more_tv.setText("收起");
                }

                adapter.setNewInstance(temp);
            }
        });
        scroll_view = findViewById(R.id.scroll_view);
        user_list = findViewById(R.id.user_list);
        adapter = new UserListAdapter();
        user_list.setLayoutManager(new LinearLayoutManager(mContext));
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int pos) {
                // Only the follow checkbox in a row sends a request; addFollow gets the item's
                // followState as it stands after setFollowState has run, plus the row position so
                // the reply can update that row.
                if (view.getId() == R.id.follow_box) {
                    CheckBox checkBox = (CheckBox) view;
                    FansFollowBean.User item = SearchRecommendView.this.adapter.getItem(pos);
                    SearchRecommendView.this.adapter.setFollowState(item, checkBox);
                    addFollow(item.userId, item.followState, pos);
                }
            }
        });
        adapter.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                FansFollowBean.User item = SearchRecommendView.this.adapter.getItem(position);
                OtherUserInfoActivity.goOtherUserInfoActivity(mContext, "" + item.userId);
            }
        });

        loadUserDatas();
        loadRoomDatas();

        room_list = findViewById(R.id.room_list);
        // Rooms are laid out two per row, with a 10dp divider converted to pixels for this
        // context.
        room_list.addItemDecoration(new RecycleGridDivider(new DisplayUtils().dp2px(mContext, 10)));
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2);
        room_list.setLayoutManager(gridLayoutManager);
        roomAdapter = new SearchRecommendRoomAdapter();
        room_list.setAdapter(roomAdapter);
        roomAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int i) {
                SearchRoomBean bean = (SearchRoomBean) adapter.getData().get(i);
                // Joining goes through CheckJoinRoom with the room's id and name and the
                // ProcessResultUtil created at the start of init.
                new CheckJoinRoom().checkRoom(bean.roomId, mContext, bean.roomName, processResultUtil);
            }
        });
    }

    private void loadUserDatas() {
        LiveHttpUtils.searchRecommend(new JsonCallback<SearchRecommendUserBean>(new TypeReference<SearchRecommendUserBean>() {
        }) {
            @Override
            public void onSuccess(Response<SearchRecommendUserBean> response) {
                SearchRecommendUserBean bean = response.body();
                if (bean.isOk()) {
                    users = new ArrayList<>();
                    more_users = new ArrayList<>();
                    // With more than five results, indexes 0 to 4 go to users and the rest to
                    // more_users, so 8 results give 5 shown and 3 hidden. With five or fewer, all
                    // are shown and the more toggle is hidden because there is nothing to expand.
                    if(bean.data.size()>5){
                        for (int i=0;i<bean.data.size();i++){
                            if(i<5){
                                users.add(bean.data.get(i));
                            }else{
                                more_users.add(bean.data.get(i));
                            }
                        }
                    }else{
                        findViewById(R.id.more_layout).setVisibility(View.GONE);
                        users.addAll(bean.data);
                    }
                    List<FansFollowBean.User> temp = new ArrayList();
                    temp.addAll(users);
                    adapter.setNewInstance(temp);
                    // The user list gets its adapter only here, so it stays empty until a load
                    // succeeds; a failed load, or one whose body is not ok, leaves users null and
                    // the toggle does nothing.
                    user_list.setAdapter(adapter);
                }
            }

            @Override
            public void onError(Response<SearchRecommendUserBean> response) {
                super.onError(response);
            }
        });
    }

    private void loadRoomDatas() {
        LiveHttpUtils.searchRecommendRoom(new JsonCallback<SearchRecommendRoomBean>(new TypeReference<SearchRecommendRoomBean>() {
        }) {
            @Override
            public void onSuccess(Response<SearchRecommendRoomBean> response) {
                SearchRecommendRoomBean bean = response.body();
                if (bean.isOk()) {
                    List<SearchRoomBean> list = bean.data;

                    List<Integer> bgColorList = new ArrayList<>();
                    bgColorList.add(R.color.color_FFF0DB);
                    bgColorList.add(R.color.color_FFEBF1);
                    bgColorList.add(R.color.color_E9E3FF);

                    // Background colors repeat in turn over the rooms
                    List<Integer> myColorList = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        // myColorList grows by the three colors each time the index reaches its
                        // end (at 0, 3, 6 and so on), so room i gets color i mod 3; five rooms get
                        // colors 0, 1, 2, 0, 1.
                        if (i == myColorList.size()) {
                            myColorList.addAll(bgColorList);
                        }
                        list.get(i).bgColor = myColorList.get(i);
                    }
                    roomAdapter.setNewInstance(list);
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.search_recommend_view;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Each time the panel is shown it jumps back to the top, because
        // NestedScrollView.fullScroll treats any direction other than down as up. scroll_view is
        // set in init, so this needs init to have run first.
        if (visibility == View.VISIBLE) {
            scroll_view.fullScroll(View.FOCUS_BACKWARD);
        }

    }

    private void addFollow(String touid, int type, int pos) {
        // The loading dialog stays up until onFinish, which runs after either success or error.
        LoadDialogUtils.showDialog(mContext);
        LiveHttpUtils.addCancelFollow(touid, type, new JsonCallback<BaseResponse>(new TypeReference<BaseResponse>() {
        }) {
            @Override
            public void onSuccess(Response<BaseResponse> response) {
                BaseResponse body = response.body();
                if (body.isOk()) {
                    // The server may return the new state as data; without it the row is marked
                    // followed. notifyDataSetChanged redraws every row so the checkbox matches the
                    // stored state.
                    if (body.data != null) {
                        int follow = (int) body.data;
                        adapter.getData().get(pos).followState = follow;
                    } else {
                        adapter.getData().get(pos).followState = FollowStateEnum.FOLLOWED.getType();
                    }
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Response<BaseResponse> response) {
                super.onError(response);
                // No state is written back to the row on failure; only the exception's message is
                // shown.
                showMsg(response.getException().getMessage());
            }

            @Override
            public void onFinish() {
                super.onFinish();
                LoadDialogUtils.dissmiss();
            }
        });
    }
}
