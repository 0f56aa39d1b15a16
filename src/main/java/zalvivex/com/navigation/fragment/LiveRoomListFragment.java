/*
 * Shows a paged list of rooms under a HomeHeadView header, filtered by a room type tab strip whose
 * names come from the server, with 热门 in front. Selecting a tab stores its name in roomType and
 * asks PageLimitDelegate to refresh. The delegate calls loadRoomList with the page number and gets
 * the records back through setData. Tapping a row pauses any row audio and hands the room to
 * CheckJoinRoom. Tapping a row's voice control plays or pauses that room's audio through one
 * shared SoundMediaPlayer, and oldAduioUrl remembers the last started track.
 */
package zalvivex.com.navigation.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.alibaba.fastjson.TypeReference;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.lzy.okgo.model.Response;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import zalvivex.com.R;
import zalvivex.com.bean.BaseResponse;
import zalvivex.com.common.fragment.AbsFragment;
import zalvivex.com.common.http.JsonCallback;
import zalvivex.com.common.utils.PageLimitDelegate;
import zalvivex.com.common.utils.ProcessResultUtil;
import zalvivex.com.common.utils.SoundMediaPlayer;
import zalvivex.com.config.LiveHttpUtils;
import zalvivex.com.navigation.adapter.NullViewpagerAdapter;
import zalvivex.com.navigation.adapter.RoomListAdapter;
import zalvivex.com.navigation.bean.RoomInfoBean;
import zalvivex.com.navigation.views.HomeHeadView;
import zalvivex.com.room.model.CheckJoinRoom;

/**
 * 会议列表所在的fragment，点击条目即可进入会议室
 */
public class LiveRoomListFragment extends AbsFragment implements OnItemClickListener, OnItemChildClickListener {
    /**
     * 推荐类型
     */
    public static final int RECOMMEND_TYPE = 1;
    /**
     * 收藏类型
     */
    public static final int COLLECTION_TYPE = 2;
    private static final String TYPE = "type";
    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;
    @BindView(R.id.swipe_refresh_layout)
    SmartRefreshLayout swipe_refresh_layout;
    @BindView(R.id.null_viewpager)
    ViewPager null_viewpager;
    @BindView(R.id.inside_fixed_bar)
    SlidingTabLayout inside_fixed_bar;
    @BindView(R.id.head_layout)
    FrameLayout head_layout;
    /**
     * 加载分页
     */
    PageLimitDelegate<RoomInfoBean.RecordsBean> pageLimitDelegate = new PageLimitDelegate<>(this::loadRoomList);
    private int type;
    private RoomListAdapter listAdapter;
    String roomType; //房间类型
    private String[] mTitles;
    private ProcessResultUtil processResultUtil;
    private SoundMediaPlayer mediaPlayer;
    /**
     * Starts empty so the first voice tap is treated as a new track and nothing is stopped.
     */
    private String oldAduioUrl = "";

    private CheckJoinRoom checkJoinRoom;

    /**
     * The type goes into the arguments bundle so it survives fragment re-creation, and main reads
     * it back.
     */
    public static LiveRoomListFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt(TYPE, type);
        LiveRoomListFragment fragment = new LiveRoomListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_room_list;
    }

    @Override
    protected void main() {
        super.main();
        processResultUtil = new ProcessResultUtil(getActivity());
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Missing arguments, or a bundle without the key, leave type at 0.
            type = bundle.getInt(TYPE, 0);
        }
        HomeHeadView homeHeadView = new HomeHeadView(mContext, head_layout);
        homeHeadView.addToParent();
        homeHeadView.subscribeActivityLifeCycle();
        recycler_view.setLayoutManager(new LinearLayoutManager(mContext));
        listAdapter = new RoomListAdapter();
        listAdapter.setOnItemClickListener(this::onItemClick);
        listAdapter.setOnItemChildClickListener(this::onItemChildClick);
        recycler_view.setAdapter(listAdapter);
        // A skeleton of room_list_item_select rows covers the list until the first page finishes
        // in loadRoomList.
        showSkeletonScreen(listAdapter, recycler_view, R.layout.room_list_item_select);
        // Tabs load after the adapter exists because the tab callback attaches paging to
        // listAdapter.
        loadTabs();
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        RoomInfoBean.RecordsBean recordsBean = (RoomInfoBean.RecordsBean) adapter.getData().get(position);
        // One CheckJoinRoom is created on the first tap and then reused.
        if (checkJoinRoom == null) {
            checkJoinRoom = new CheckJoinRoom();
        }
        // Before leaving for the room, the audio is paused and every row's flag is cleared.
        // Rebinding then stops the row animations.
        if (mediaPlayer != null) {
            mediaPlayer.pause();
            listAdapter.clearPlaying();
            adapter.notifyDataSetChanged();
        }
        // checkRoom gets the record's id, not roomId, along with its name.
        checkJoinRoom.checkRoom(recordsBean.id, mContext, recordsBean.roomName, processResultUtil);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        RoomInfoBean.RecordsBean recordsBean = (RoomInfoBean.RecordsBean) adapter.getData().get(position);
        int viewId = view.getId();
        if (viewId == R.id.voice_linear) {
            // The player is created on the first voice tap and reused until onDestroy releases it.
            if (mediaPlayer == null) {
                mediaPlayer = new SoundMediaPlayer();
            }
            // Same audio as last time toggles between pause and resume. Different audio stops the
            // current track, playing or paused, starts the new one and remembers its URL.
            if (oldAduioUrl.equals(recordsBean.audioUrl)) {//点击的item的音频和之前听过的一致
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    recordsBean.isPlaying = false;
                } else {
                    mediaPlayer.startPlay(recordsBean.audioUrl);
                    recordsBean.isPlaying = true;
                }
            } else {//点击的item的音频和之前听过的不一致
                // On the first voice tap oldAduioUrl is still empty, so there is no track to stop.
                if (!oldAduioUrl.isEmpty()) {
                    mediaPlayer.stopPlay();
                }
                // Clearing all flags first leaves only the new row animating.
                listAdapter.clearPlaying();
                mediaPlayer.startPlay(recordsBean.audioUrl);
                recordsBean.isPlaying = true;
                oldAduioUrl = recordsBean.audioUrl;
            }
            // Rebinding the rows makes their animation follow isPlaying.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The row audio stops with the list, and its player is released.
        if (mediaPlayer != null) {
            mediaPlayer.clear();
            mediaPlayer = null;
        }
    }

    private void loadTabs() {
        LiveHttpUtils.getCreateRoomType(new JsonCallback<BaseResponse>(new TypeReference<BaseResponse>() {
        }) {
            @Override
            public void onSuccess(Response<BaseResponse> response) {
                // data is cast to a list of type names. With [A, B] from the server, mTitles
                // becomes [热门, A, B] and roomType starts as 热门.
                if (response.body().isOk()) {
                    List<String> list = (List<String>) response.body().data;
                    List<String> titleslist = new ArrayList<>();
                    titleslist.add("热门");
                    titleslist.addAll(list);
                    mTitles = new String[titleslist.size()];
                    for (int i = 0; i < titleslist.size(); i++) {
                        mTitles[i] = titleslist.get(i);
                        if (i == 0) {
                            roomType = titleslist.get(i);
                            // Runs once, at index 0, so paging starts only after roomType holds
                            // the first tab's name.
                            pageLimitDelegate.attach(swipe_refresh_layout, recycler_view, listAdapter);
                        }
                    }
                    List<Fragment> fragmentList = new ArrayList<>();
                    for (int i = 0; i < mTitles.length; i++) {
                        fragmentList.add(new NullFragment());
                    }
                    // The pager gets one empty page per title, so the tab strip has as many pages
                    // as titles. The list itself stays the single recycler_view.
                    null_viewpager.setAdapter(new NullViewpagerAdapter(getChildFragmentManager(), mTitles));

                    inside_fixed_bar.setViewPager(null_viewpager, mTitles);
                    inside_fixed_bar.setOnTabSelectListener(new OnTabSelectListener() {
                        @Override
                        public void onTabSelect(int position) {
                            // The tab position indexes mTitles directly, because the pager was
                            // built from the same array.
                            roomType = mTitles[position];
                            pageLimitDelegate.refreshPage();
                        }

                        @Override
                        public void onTabReselect(int position) {

                        }
                    });
                    Log.i("", "");
                }
            }

            @Override
            public void onError(Response<BaseResponse> response) {
                super.onError(response);
                // Errors show as a message taken from the request's exception.
                showMsg(response.getException().getMessage());
            }
        });
    }

    private void loadRoomList(int page) {
        LiveHttpUtils.getRoomList(roomType, page, new JsonCallback<RoomInfoBean>(new TypeReference<RoomInfoBean>() {
        }) {
            @Override
            public void onSuccess(Response<RoomInfoBean> response) {
                RoomInfoBean roomInfoBean = response.body();
                if (roomInfoBean.isOk()) {
                    // Only a successful body's records reach the delegate. A failed one still ends
                    // in onFinish.
                    pageLimitDelegate.setData(roomInfoBean.data.records);
                }
            }

            @Override
            public void onError(Response<RoomInfoBean> response) {
                super.onError(response);
                showMsg(response.getException().getMessage());
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // After the first page, whether it loaded or failed, the skeleton is removed and
                // empty_view is set for a list with no rows.
                if (page == 1) {
                    hideSkeletonScreen(recycler_view);
                    pageLimitDelegate.getQuickAdapter().setEmptyView(R.layout.empty_view);
                }
                // Called on every finish, so the delegate's refresh or load-more state also ends
                // after errors.
                pageLimitDelegate.loadComplete();
            }
        });
    }

}
