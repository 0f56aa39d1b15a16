/*
 * Exercises the signed-in main screen: its bottom tabs, create-room dialog and exit confirmation;
 * the home room list with type tabs, paging, refresh and voice clips; the collection tab's rows;
 * the message list; and a test screen. Rooms are made directly over HTTP through call, so each
 * test controls what the lists should show. joinReady logs the stored user into IM and grants the
 * permissions a join checks. Lists are read through their BaseQuickAdapter data, and on-screen
 * rows through view holders, which exist only once the RecyclerView has laid them out; that is why
 * the tests wait on findViewHolderForAdapterPosition.
 */
package zalvivex.com.navigation;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Animatable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.*;
import android.widget.*;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.SlidingTabLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.imsdk.v2.V2TIMManager;
import com.youth.banner.Banner;

import org.junit.*;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;
import java.util.stream.IntStream;

import pl.droidsonroids.gif.GifImageView;
import stubserver.UserSig;
import zalvivex.com.*;
import zalvivex.com.common.utils.SoundMediaPlayer;
import zalvivex.com.login.bean.LoginBean;
import zalvivex.com.navigation.activity.NavigationActivity;
import zalvivex.com.navigation.bean.RoomInfoBean;
import zalvivex.com.navigation.fragment.*;
import zalvivex.com.room.activity.AudienceRoomActivity;
import zalvivex.com.user.activity.MsgListActivity;
import zalvivex.com.user.fragment.*;

public class NavigationTest extends AppTestBase {

    /** A live group-chat room made by the token's user: its roomId and roomNo. */
    public static JSONObject room(String token, String name, String type, String audio) {
        // fastjson accepts this relaxed literal with unquoted keys and single quotes. type is
        // spliced in as it is, so it must not contain a quote.
        JSONObject b = JSONObject.parseObject("{roomInfo:'i',infoTypeList:['" + type + "']}");
        b.put("roomName", name);
        b.put("roomImg", base + "/files/x.png");
        b.put("audioUrl", audio);
        // Returns the reply's data object, from which tests read roomId and roomNo.
        return call("POST", "/zalvivex-service-chat/rest/chatRoom/addChatRoom", token, b).getJSONObject("data");
    }

    /** A stored user logged into IM, with the permissions the join check asks for. */
    public static LoginBean.Data joinReady() {
        LoginBean.Data me = signIn();
        // Logs into IM with the user id and a UserSig signature; the wait holds until the SDK
        // reports that user as logged in.
        V2TIMManager.getInstance().login(UserSig.SDK_APP_ID, me.id, UserSig.sign(me.id), null);
        waitFor(() -> me.id.equals(V2TIMManager.getInstance().getLoginUser()));
        // Granted on the application's shadow, so permission checks in any screen see them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.RECORD_AUDIO", "android.permission.READ_PHONE_STATE",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        return me;
    }

    public static View row(RecyclerView rv, int pos) {
        // Throws NullPointerException when the row at pos has no view holder yet, so callers wait
        // for the holder first.
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    public static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    public static List<?> data(RecyclerView rv) {
        // A missing adapter (null fails instanceof) or any other adapter type counts as an empty
        // list.
        return rv.getAdapter() instanceof BaseQuickAdapter ? ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData() : List.of();
    }

    public static String started(Activity a) {
        // Like LoginFlowTest.opened, but reads the starts recorded on one activity's shadow.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    static View tab(ViewGroup tabs, int i) {
        // Reaches the i-th tab view through the tab layout's first child.
        return ((ViewGroup) tabs.getChildAt(0)).getChildAt(i);
    }

    static Fragment find(List<Fragment> list, Class<?> type) {
        // Optional.get throws NoSuchElementException when no fragment of the type is attached.
        return list.stream().filter(type::isInstance).findFirst().get();
    }

    static View homePage(NavigationActivity a, Class<?> type) {
        // The page fragment is looked up among HomeFragment's child fragments, because the home
        // pages live there and not on the activity's own manager.
        return find(find(a.getSupportFragmentManager().getFragments(), HomeFragment.class).getChildFragmentManager().getFragments(), type).getView();
    }

    static boolean allEdu(RecyclerView rv) {
        // allMatch is true for an empty list too, so callers pair it with a size check.
        return data(rv).stream().allMatch(r -> ((RoomInfoBean.RecordsBean) r).infoTypeList.contains("教育"));
    }

    static boolean playing(View row) {
        // The sound GIF's drawable is cast to Animatable; isRunning is the test's sign that a row
        // is playing.
        return ((Animatable) ((GifImageView) row.findViewById(R.id.sound_gif_view)).getDrawable()).isRunning();
    }

    @Test
    public void tabsCreateButtonAndBackConfirm() {
        signIn();
        NavigationActivity a = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        ViewPager pager = a.findViewById(R.id.navigation_viewpager);
        CommonTabLayout tabs = a.findViewById(R.id.navigation_tab);
        // Tab view index 2 maps to pager page 1, and paging back to 0 selects tab 0, so bar and
        // pager follow each other both ways.
        tab(tabs, 2).performClick();
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(0);
        assertEquals(0, tabs.getCurrentTab());
        a.findViewById(R.id.create_room_bt).performClick();
        settle(0);
        // The create button opens a dialog offering the group-chat choice.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.group_chat_bt));
        // Back does not finish at once: it shows a confirm dialog, and only its enter button
        // finishes the activity.
        a.onBackPressed();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("请问是否确认退出？", text(ask.getWindow().getDecorView(), R.id.context_tv));
        assertFalse(a.isFinishing());
        ask.findViewById(R.id.enter_bt).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void roomListTabsPagingAudioAndJoin() {
        String owner = registerUser(newPhone()).getString("accessToken");
        String audio = base + "/files/voice.mp3";
        // Eleven education rooms are created: edu10 gets the clip at audio, edu9 the clip at audio
        // + "2", and the rest none.
        for (int i = 0; i < 11; i++) {
            room(owner, "edu" + i, "教育", i == 10 ? audio : i == 9 ? audio + "2" : null);
        }
        // One room of another type, so the education tab has something to filter out.
        room(owner, "tech", "科技", null);
        // The education count is taken from the server rather than assumed to be 11, so expected
        // page sizes are min(10, edu) and min(20, edu).
        int edu = call("POST", "/zalvivex-service-chat/rest/chatRoom/chatRoomPage", owner, JSONObject.parseObject("{data:'教育',size:999}"))
                .getJSONObject("data").getJSONArray("records").size();
        joinReady();
        // ShadowMediaPlayer can only play sources registered with media info; both clips last
        // 60000 ms with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio + "2"), new ShadowMediaPlayer.MediaInfo(60000, 0));
        ActivityController<NavigationActivity> screen = Robolectric.buildActivity(NavigationActivity.class).setup();
        NavigationActivity a = screen.get();
        View list = homePage(a, LiveRoomListFragment.class);
        SlidingTabLayout bar = list.findViewById(R.id.inside_fixed_bar);
        RecyclerView rv = list.findViewById(R.id.recycler_view);
        // The list is asked for twice and each tab asks again: an answer still on the way would replace a later one.
        waitFor(() -> quiet() && bar.getTabCount() == 7 && data(rv).size() == 10);
        // Tab 0 is the hot list and tab 3 the education type; the header banner holds three items.
        assertEquals("热门", bar.getTitleView(0).getText().toString());
        assertEquals(3, ((Banner<?, ?>) list.findViewById(R.id.head_layout).findViewById(R.id.banner)).getRealCount());
        assertEquals("教育", bar.getTitleView(3).getText().toString());
        tab(bar, 3).performClick();
        waitFor(() -> quiet() && data(rv).size() == Math.min(10, edu) && allEdu(rv));
        ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getLoadMoreModule().loadMoreToLoading();
        waitFor(() -> data(rv).size() == Math.min(20, edu));
        assertTrue(allEdu(rv));
        ((SmartRefreshLayout) list.findViewById(R.id.swipe_refresh_layout)).autoRefresh();
        waitFor(() -> data(rv).size() == Math.min(10, edu));
        // The server's order decides where edu10 falls within the first page; edu9 is expected
        // right after it.
        int pos = IntStream.range(0, 10).filter(i -> "edu10".equals(((RoomInfoBean.RecordsBean) data(rv).get(i)).roomName)).findFirst().getAsInt();
        rv.scrollToPosition(pos);
        waitFor(() -> quiet() && rv.findViewHolderForAdapterPosition(pos) != null && rv.findViewHolderForAdapterPosition(pos + 1) != null);
        assertEquals("edu9", ((RoomInfoBean.RecordsBean) data(rv).get(pos + 1)).roomName);
        // The first tap on edu10's voice starts its clip, and a second tap on the same row pauses
        // it.
        row(rv, pos).findViewById(R.id.voice_linear).performClick();
        waitFor(() -> playing(row(rv, pos)));
        row(rv, pos).findViewById(R.id.voice_linear).performClick();
        waitFor(() -> !playing(row(rv, pos)));
        // after a pause, and while playing, another row's voice plays that row's clip, and only that row animates
        MediaPlayer player = null;
        for (int k = 1; k <= 2; k++) {
            // For k = 1, on = pos + 1 and off = pos, so edu9 plays first; for k = 2, on = pos and
            // off = pos + 1, so edu10 plays next.
            int on = pos + k % 2, off = pos + 1 - k % 2;
            row(rv, on).findViewById(R.id.voice_linear).performClick();
            waitFor(() -> playing(row(rv, on)) && !playing(row(rv, off)));
            // The player is read by reflection from LiveRoomListFragment's private mediaPlayer
            // field to check which source it was given.
            player = ((SoundMediaPlayer) ReflectionHelpers.getField(find(find(a.getSupportFragmentManager().getFragments(),
                    HomeFragment.class).getChildFragmentManager().getFragments(), LiveRoomListFragment.class), "mediaPlayer")).getMediaPlayer();
            // Row pos (edu10) must play audio, and row pos + 1 (edu9) audio + "2".
            assertEquals(DataSource.toDataSource(audio + (on == pos ? "" : "2")), shadowOf(player).getDataSource());
            assertTrue(player.isPlaying());
        }
        // a clip that played to its end plays again on the next tap
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertFalse(player.isPlaying());
        row(rv, pos).findViewById(R.id.voice_linear).performClick();
        MediaPlayer again = player;
        waitFor(again::isPlaying);
        // Tapping the row itself, not its voice area, opens the audience room.
        row(rv, pos).performClick();
        assertEquals(AudienceRoomActivity.class.getName(), started(a));
        // leaving the home list stops and releases its player
        screen.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    @Test
    public void collectionTabRowsByTypeAndStateAndInvitationDialog() {
        String owner = registerUser(newPhone()).getString("accessToken");
        // Both meetings below are made through this path with the same body.
        String meeting = "/zalvivex-service-chat/rest/chatRoom/addMeeting";
        long now = System.currentTimeMillis() / 1000;
        JSONObject upcoming = JSONObject.parseObject("{roomName:'m',roomInfo:'i',infoTypeList:['文化']}");
        upcoming.put("roomImg", base + "/files/x.png");
        // 7290 s is 2 h 1 min 30 s, which the row shows as "演讲倒计时 2小时1分"; the 30 s leave slack
        // before the shown minute would drop to 0.
        upcoming.put("startTime", now + 7290);
        upcoming.put("endTime", now + 9000);
        // Three rooms: a live group chat and two meetings with identical times.
        int[] ids = {room(owner, "group", "文化", null).getIntValue("roomId"),
                call("POST", meeting, owner, upcoming).getJSONObject("data").getIntValue("roomId"),
                call("POST", meeting, owner, upcoming).getJSONObject("data").getIntValue("roomId")};
        // The third meeting's roomNo is fetched for the IM-state call, after which its collection
        // row is expected as ended.
        String no = call("GET", "/zalvivex-service-chat/rest/chatRoom/roomNo/" + ids[2], owner, null).getString("data");
        call("GET", "/zalvivex-service-chat/rest/chatRoom/chatRoomIMState/" + ids[2] + "/" + no, owner, null);
        LoginBean.Data me = signIn();
        // Another user collects the three rooms in ids order, and the row positions below depend
        // on that order.
        for (int id : ids) {
            call("GET", "/zalvivex-service-chat/rest/collectInfo/add/" + id, me.accessToken, null);
        }
        NavigationActivity a = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        waitFor(AppTestBase::quiet); // the tab asks for its list again: earlier answers must be in
        SlidingTabLayout tabs = a.findViewById(R.id.home_tab);
        assertEquals("收藏", tabs.getTitleView(1).getText().toString());
        tab(tabs, 1).performClick();
        // Tab 1 moves the home pager to page 1.
        assertEquals(1, ((ViewPager) a.findViewById(R.id.home_viewpager)).getCurrentItem());
        RecyclerView rv = homePage(a, UserRoomFragment.class).findViewById(R.id.room_recycler);
        waitFor(() -> quiet() && data(rv).size() == 3);
        waitFor(() -> rv.findViewHolderForAdapterPosition(2) != null);
        // newest collection first: the ended meeting, the upcoming one, the live group chat
        assertEquals("已结束", text(row(rv, 0), R.id.state_tv));
        // The ended meeting's line ends with its participant count, 0 here.
        assertTrue(text(row(rv, 0), R.id.start_time_long_tv).endsWith("0人参与过"));
        assertEquals("未开始", text(row(rv, 1), R.id.state_tv));
        assertTrue(text(row(rv, 1), R.id.start_time_long_tv).startsWith("演讲倒计时 2小时1分"));
        assertEquals("会议", text(row(rv, 1), R.id.type_tv));
        assertEquals("进行中", text(row(rv, 2), R.id.state_tv));
        assertEquals("群聊", text(row(rv, 2), R.id.type_tv));
        // The group-chat row hides its viewer count.
        assertEquals(View.GONE, row(rv, 2).findViewById(R.id.viewer_num_tv).getVisibility());
        a.findViewById(R.id.invitation_bt).performClick();
        settle(0);
        Dialog d = ShadowDialog.getLatestDialog();
        // The invitation dialog holds a password field; cancel dismisses it.
        assertNotNull(d.findViewById(R.id.pwd_edit));
        d.findViewById(R.id.cancel_bt).performClick();
        assertFalse(d.isShowing());
    }

    @Test
    public void messageListShowsItsRows() {
        MsgListActivity a = Robolectric.buildActivity(MsgListActivity.class).setup().get();
        assertEquals("系统消息", text(a.getWindow().getDecorView(), R.id.titleView));
        RecyclerView rv = a.findViewById(R.id.recycler_view);
        settle(100);
        // The first load shows 14 rows.
        assertEquals(14, data(rv).size());
        ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getLoadMoreModule().loadMoreToLoading();
        settle(100);
        // After a load-more request the module reports End, so the 14 rows are the whole list.
        assertEquals(LoadMoreStatus.End, ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getLoadMoreModule().getLoadMoreStatus());
        // Row 3 is itself a TextView.
        assertEquals("系统通知", ((TextView) row(rv, 3)).getText().toString());
        a.findViewById(R.id.btn_back).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void testScreenBannerAndCollectionFragmentShow() {
        assertTrue(Robolectric.buildActivity(TestActivity.class).setup().get().findViewById(R.id.svg) instanceof com.meg7.widget.SvgImageView);
        MsgListActivity a = Robolectric.buildActivity(MsgListActivity.class).setup().get();
        Fragment f = UserCollectionRoomFragment.newInstance("1");
        // commitNow attaches the fragment at once, so its view exists on the next line.
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        assertEquals("收藏的直播间", ((TextView) f.getView()).getText().toString());
    }
}
