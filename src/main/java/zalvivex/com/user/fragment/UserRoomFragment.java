/*
 * Shows one user's rooms as a paged list: either the rooms they created or the ones they
 * collected, as chosen by the page_type argument. main wires the RecyclerView, RoomListAdapter and
 * PageLimitDelegate and shows a skeleton. lzyLoad, or refreshPage from a host SmartRefreshLayout,
 * asks the delegate for page 1, and the delegate calls createdRoom or collectChatRoomPage for each
 * page. Responses feed their records back into the delegate, and onFinish hides the skeleton and
 * ends the pull refresh. Row taps go through CheckJoinRoom, and voice taps share one
 * SoundMediaPlayer keyed by oldAduioUrl.
 */
package zalvivex.com.user.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.fastjson.TypeReference;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.lzy.okgo.model.Response;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.jetbrains.annotations.NotNull;

import zalvivex.com.R;
import zalvivex.com.common.fragment.AbsFragment;
import zalvivex.com.common.http.JsonCallback;
import zalvivex.com.common.utils.PageLimitDelegate;
import zalvivex.com.common.utils.ProcessResultUtil;
import zalvivex.com.common.utils.SoundMediaPlayer;
import zalvivex.com.common.utils.StringUtil;
import zalvivex.com.config.LiveHttpUtils;
import zalvivex.com.navigation.adapter.RoomListAdapter;
import zalvivex.com.navigation.bean.RoomInfoBean;
import zalvivex.com.room.model.CheckJoinRoom;

/**
 * 个人中心的创建/收藏直播间
 * */
public class UserRoomFragment extends AbsFragment implements OnItemClickListener, OnItemChildClickListener {

    private String userId;
    private int type; // 0创建的直播间  1收藏的直播间
    @BindView(R.id.room_recycler)
    RecyclerView room_recycler;
    private RoomListAdapter adapter;
    private SmartRefreshLayout refreshLayout;

    /**
     * The delegate is built with the fragment, before main reads the arguments. loadData reads
     * type only when called, so it sees the value main set as long as loading starts after main.
     * Any type other than 0 loads the collected list.
     */
    PageLimitDelegate<RoomInfoBean.RecordsBean> pageLimitDelegate = new PageLimitDelegate<>(new PageLimitDelegate.DataProvider() {
        @Override
        public void loadData(int pageNumber) {
            if(type == 0){
                createdRoom(pageNumber);
            }else{
                collectChatRoomPage(pageNumber);
            }
        }
    });
    private SoundMediaPlayer mediaPlayer;
    /**
     * Url of the clip started last. It stays empty until the first voice tap, which is how
     * onItemChildClick knows there is nothing to stop yet.
     */
    private String oldAduioUrl = "";
    ProcessResultUtil processResultUtil;
    CheckJoinRoom checkJoinRoom;

    /**
     * These keys must match the ones main reads. Without these arguments getArguments() returns
     * null and main fails on it.
     */
    public static UserRoomFragment newInstance(String userId, int type){
        Bundle bundle = new Bundle();
        bundle.putString("user_id", userId);
        bundle.putInt("page_type", type);
        UserRoomFragment fragment = new UserRoomFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void main() {
        super.main();
        // Built before the arguments are read, for this fragment's activity. onItemClick passes it
        // to CheckJoinRoom.
        processResultUtil = new ProcessResultUtil(getActivity());
        userId = getArguments().getString("user_id", "");
        // A missing page_type falls back to 0, the created-rooms list.
        type = getArguments().getInt("page_type", 0);
        room_recycler.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new RoomListAdapter();
        room_recycler.setAdapter(adapter);
        // Asks nothing itself: lzyLoad asks for page 1 when the page is first shown.
        pageLimitDelegate.attachCommect(room_recycler, adapter);
        adapter.setOnItemClickListener(this);
        adapter.setOnItemChildClickListener(this);

        //显示骨架屏
        showSkeletonScreen(adapter, room_recycler,
                R.layout.room_list_item_select);
    }

    @Override
    public void lzyLoad() {
        super.lzyLoad();
        // Skips loading when StringUtil.isNull reports the user id as missing, so no request goes
        // out.
        if(pageLimitDelegate != null && !StringUtil.isNull(userId)){
            pageLimitDelegate.refreshPage();
        }
    }

    /**
     * Lets a host SmartRefreshLayout reload this list. The layout is kept so the request's
     * onFinish can call finishRefresh on it, and then lzyLoad asks for page 1 again.
     */
    public void refreshPage(SmartRefreshLayout s){
        refreshLayout = s;
        lzyLoad();
    }

    //用户创建的直播间
    private void createdRoom(int pageNumber){
        LiveHttpUtils.userCreatedRooms(userId, pageNumber, new JsonCallback<RoomInfoBean>(new TypeReference<RoomInfoBean>() {}) {
            @Override
            public void onSuccess(Response<RoomInfoBean> response) {
                // A failed status hands nothing to the delegate, so the shown rows stay as they
                // were. onFinish still runs after success or error.
                if(response.body().isOk()){
                    pageLimitDelegate.setData(response.body().data.records);
                }
            }

            @Override
            public void onError(Response<RoomInfoBean> response) {
                super.onError(response);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Only the first page was loaded under the skeleton, so later pages leave it
                // alone.
                if (pageNumber == 1){
                    hideSkeletonScreen(room_recycler);
                }
                // Here the refresh is ended after any page. refreshLayout stays null unless
                // refreshPage was called.
                if(refreshLayout != null){
                    refreshLayout.finishRefresh();
                }

                // Set on every finish, success or not. The adapter shows it only while its data
                // list is empty.
                adapter.setEmptyView(R.layout.empty_view);
            }
        });
    }

    //用户收藏的房间列表
    private void collectChatRoomPage(int page){
        LiveHttpUtils.collectChatRoomPage(userId, page, new JsonCallback<RoomInfoBean>(new TypeReference<RoomInfoBean>() {}) {
            @Override
            public void onSuccess(Response<RoomInfoBean> response) {
                if(response.body().isOk()){
                    pageLimitDelegate.setData(response.body().data.records);
                }
            }

            @Override
            public void onError(Response<RoomInfoBean> response) {
                super.onError(response);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (page == 1){
                    hideSkeletonScreen(room_recycler);
                    // Unlike createdRoom, this ends the pull refresh only after page 1.
                    if(refreshLayout != null){
                        refreshLayout.finishRefresh();
                    }
                }
                adapter.setEmptyView(R.layout.empty_view);
            }
        });
    }

    @Override
    public void onItemChildClick(@NonNull @NotNull BaseQuickAdapter adapter, @NonNull @NotNull View view, int position) {
        // The clicked row's data. Changes made to the rows are shown by the notifyDataSetChanged
        // call below.
        RoomInfoBean.RecordsBean item = (RoomInfoBean.RecordsBean) adapter.getData().get(position);
        // Only taps on the voice area play audio; other child ids change nothing.
        if(view.getId() == R.id.voice_linear){
            if(mediaPlayer == null){
                // One player is made on first use and reused for every row's clip until onDestroy.
                mediaPlayer = new SoundMediaPlayer();
            }
            // Tapping the same clip again pauses or resumes it. A different clip stops the current
            // one first, playing or paused, and becomes the remembered url.
            if(oldAduioUrl.equals(item.audioUrl)){
                if(mediaPlayer.isPlaying()){
                    mediaPlayer.pause();
                    item.isPlaying = false;
                }else {
                    mediaPlayer.startPlay(item.audioUrl);
                    item.isPlaying = true;
                }

            }else{
                // On the first tap on clip A, oldAduioUrl is empty, so nothing is stopped; A
                // starts and is remembered. A later tap on B stops A first, then starts B.
                if(!oldAduioUrl.isEmpty()){
                    mediaPlayer.stopPlay();
                }
                this.adapter.clearPlaying();
                mediaPlayer.startPlay(item.audioUrl);
                item.isPlaying = true;
                oldAduioUrl = item. audioUrl;
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(@NonNull @NotNull BaseQuickAdapter<?, ?> adapter, @NonNull @NotNull View view, int position) {
        //进入房间
        RoomInfoBean.RecordsBean item = (RoomInfoBean.RecordsBean) adapter.getData().get(position);
        // Made on the first row tap and reused afterwards.
        if(checkJoinRoom == null){
            checkJoinRoom = new CheckJoinRoom();
        }
        // A clip that may still be playing is paused and the rows redrawn before the room check.
        // With no player, nothing has played yet, so this step is skipped.
        if(mediaPlayer != null){
            mediaPlayer.pause();
            this.adapter.clearPlaying();
            adapter.notifyDataSetChanged();
        }
        // Passes the room's id and name to CheckJoinRoom, together with the ProcessResultUtil that
        // main made for this activity.
        checkJoinRoom.checkRoom(item.id, mContext, item.roomName, processResultUtil);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The clip stops with the list, and its player is released.
        if(mediaPlayer != null){
            mediaPlayer.clear();
            mediaPlayer = null;
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.user_room_fragment;
    }
}
