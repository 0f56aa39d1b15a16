/*
 * Exercises the profile screens under Robolectric against a live backend: the 我的 tab, fans and
 * follows lists, friend picking for a new room, another user's profile, settings, logout and
 * nickname, profile and password changes. Static helpers make users, follows, rooms and
 * collections over HTTP with call and read state back from the server. Others drive views: rows
 * lays a list out at a fixed size and reads one text per row, row returns the first row, and
 * roomPage finds a UserRoomFragment by page_type through nested fragment managers. Each test signs
 * in, prepares server data, opens an activity and waits until views and server agree.
 */
package zalvivex.com.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static android.view.View.MeasureSpec.EXACTLY;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.imsdk.v2.V2TIMManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import zalvivex.com.AppTestBase;
import zalvivex.com.R;
import zalvivex.com.common.activity.WebViewActivity;
import zalvivex.com.common.utils.SoundMediaPlayer;
import zalvivex.com.config.UserInfoModel;
import zalvivex.com.login.activity.PhoneLoginActivity;
import zalvivex.com.login.bean.LoginBean.Data;
import zalvivex.com.navigation.NavigationTest;
import zalvivex.com.navigation.activity.NavigationActivity;
import zalvivex.com.navigation.fragment.MineFragment;
import zalvivex.com.room.activity.CreateRoomActivity;
import zalvivex.com.services.CallService;
import zalvivex.com.user.activity.*;
import zalvivex.com.user.fragment.UserRoomFragment;

public class UserTest extends AppTestBase {
    /**
     * Path prefixes of the user and chat services.
     */
    static final String U = "/zalvivex-service-user/rest", C = "/zalvivex-service-chat/rest";

    /** Another user, made over HTTP. */
    static Data user(String nick) {
        // Registers a new account and binds the answer to Data; the profile becomes nick plus 的简介,
        // which the profile test reads back as 小B的简介.
        Data u = JSON.parseObject(registerUser(newPhone()).toJSONString(), Data.class);
        call("POST", U + "/userInfo/updateUser", u.accessToken, Map.of("nickname", nick, "userProfile", nick + "的简介"));
        return u;
    }

    static void follow(Data from, Data to) {
        call("GET", U + "/userFollow/add/" + to.id, from.accessToken, null);
    }

    /**
     * The follow state as from sees to, as these tests bear out: 0 neither follows, 1 from follows
     * to, 2 only to follows from, 3 both.
     */
    static int state(Data from, Data to) {
        return call("GET", U + "/userFollow/followState/" + to.id, from.accessToken, null).getIntValue("data");
    }

    /**
     * Creates a room in 科技 for u and returns its roomId.
     */
    static int room(Data u, String name) {
        var b = Map.of("roomName", name, "roomInfo", "简介", "roomImg", "img", "infoTypeList", List.of("科技"));
        return call("POST", C + "/chatRoom/addChatRoom", u.accessToken, b).getJSONObject("data").getIntValue("roomId");
    }

    /**
     * Adds the room to u's collection, which the collected tab (type 1) lists.
     */
    static void collect(Data u, int room) {
        call("GET", C + "/collectInfo/add/" + room, u.accessToken, null);
    }

    static JSONObject held(Data u) {
        // u's profile as the server stores it, read with u's own token.
        return call("GET", U + "/userInfo/userInfo/" + u.id, u.accessToken, null).getJSONObject("data").getJSONObject("userDTO");
    }

    static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    static List<String> rows(View rv, int id) {
        // EXACTLY with a size ORed in is the MeasureSpec for that exact size; the 20000-pixel
        // height lets the short lists here bind all their rows at once.
        rv.measure(EXACTLY | 1080, EXACTLY | 20000);
        rv.layout(0, 0, 1080, 20000);
        List<String> l = new ArrayList<>();
        for (int i = 0; i < ((ViewGroup) rv).getChildCount(); i++) {
            View t = ((ViewGroup) rv).getChildAt(i).findViewById(id);
            // Children without a view of that id are skipped.
            if (t != null) l.add(text(t));
        }
        return l;
    }

    static View row(RecyclerView rv, int id) {
        // Called only for its layout; the list it builds is dropped. The row returned is always
        // adapter position 0, the whole item when id is 0.
        rows(rv, 0);
        View v = rv.findViewHolderForAdapterPosition(0).itemView;
        return id == 0 ? v : v.findViewById(id);
    }

    /** type 0: created rooms, 1: collected. */
    static View roomList(FragmentManager fm, int type) {
        // type 0 is the created-rooms page, 1 the collected one.
        return roomPage(fm, type).getView();
    }

    static Fragment roomPage(FragmentManager fm, int type) {
        for (Fragment f : fm.getFragments()) {
            // Depth-first: a match at this level wins before children are searched; fragments not
            // added are skipped because getChildFragmentManager throws for one not attached.
            // Returns null when nothing matches.
            if (f instanceof UserRoomFragment && f.getArguments().getInt("page_type") == type) return f;
            Fragment v = f.isAdded() ? roomPage(f.getChildFragmentManager(), type) : null;
            if (v != null) return v;
        }
        return null;
    }

    static <T extends Activity> T open(Class<T> c, Intent i) {
        return Robolectric.buildActivity(c, i).setup().get();
    }

    static Intent started(Activity a, int clicked) {
        // Clicks the view, runs settle(0) and returns the next activity the click started, or null
        // if none.
        a.findViewById(clicked).performClick();
        settle(0);
        return shadowOf(a).getNextStartedActivity();
    }

    static <T extends Activity> T opened(Activity a, int clicked, Class<T> c) {
        Intent i = started(a, clicked);
        // Fails fast when the click led elsewhere, then builds the target from the very intent
        // that was sent.
        assertEquals(c.getName(), cls(i));
        return open(c, i);
    }

    static String cls(Intent i) {
        return i.getComponent().getClassName();
    }

    static Intent list(Data u, int type) {
        // page_type 1 opens the fans list, titled 我的粉丝, and 2 the follows list.
        return new Intent().putExtra("user_id", u.id).putExtra("page_type", type);
    }

    @Test
    public void mineShowsProfileCountsAndRoomPagesAndOpensListsAndSettings() {
        Data me = signIn(), owner = user("房主");
        // Mutual follows make both counts on 我的 read 1.
        follow(owner, me);
        follow(me, owner);
        String audio = base + "/files/voice.mp3";
        // Gives the clip URL a 60-second duration in Robolectric's media player shadow, so it can
        // be prepared and played.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), new ShadowMediaPlayer.MediaInfo(60000, 0));
        NavigationTest.room(me.accessToken, "我的房间一", "科技", audio);
        collect(me, room(owner, "收藏的房间"));
        List<String> asks = firstPageAsks();
        ActivityController<NavigationActivity> screen = Robolectric.buildActivity(NavigationActivity.class, new Intent()).setup();
        NavigationActivity nav = screen.get();
        ((ViewGroup) ((ViewGroup) nav.findViewById(R.id.navigation_tab)).getChildAt(0)).getChildAt(2).performClick();
        // The click just before, on the third child of the tab bar's first group, opens the 我的
        // tab, whose counts load from the server.
        waitFor(() -> text(nav.findViewById(R.id.fans_num_tv)).equals("1") && text(nav.findViewById(R.id.follow_num_tv)).equals("1"));
        assertEquals(me.nickname, text(nav.findViewById(R.id.user_name_tv)));
        View created = roomList(nav.getSupportFragmentManager(), 0);
        // A list asks for its next page once laid out: each step waits until that answer is in, or
        // a late one lands on a refreshed list.
        waitFor(() -> rows(created, R.id.title_tv).equals(List.of("我的房间一")) && quiet());
        // Only one request for page 1 of my rooms.
        assertEquals(1, asks.stream().filter(p -> p.endsWith("/myChatRoomPage/1")).count());
        row((RecyclerView) created.findViewById(R.id.room_recycler), R.id.voice_linear).performClick();
        // The page's private mediaPlayer field is read to reach the player behind the clip.
        SoundMediaPlayer clip = ReflectionHelpers.getField(roomPage(nav.getSupportFragmentManager(), 0), "mediaPlayer");
        MediaPlayer player = clip.getMediaPlayer();
        waitFor(player::isPlaying);
        // A second room made on the server appears only after the pull-to-refresh below, listed
        // before the first.
        room(me, "我的房间二");
        View mine = nav.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof MineFragment).findFirst().get().getView();
        ((SmartRefreshLayout) mine.findViewById(R.id.swipe_refresh_layout)).autoRefresh();
        waitFor(() -> rows(created, R.id.title_tv).equals(List.of("我的房间二", "我的房间一")) && quiet());
        nav.findViewById(R.id.rb_collection).performClick();
        assertEquals(1, ((ViewPager) nav.findViewById(R.id.user_room_page)).getCurrentItem());
        waitFor(() -> rows(roomList(nav.getSupportFragmentManager(), 1), R.id.title_tv).equals(List.of("收藏的房间")) && quiet());

        // The fans count opens the fans list, type 1, and the follow label type 2; getIntExtra's
        // default 0 would show a missing extra.
        assertEquals(1, started(nav, R.id.fans_num_tv).getIntExtra("page_type", 0));
        assertEquals(2, started(nav, R.id.follow_num_labe).getIntExtra("page_type", 0));
        assertEquals(SetActivity.class.getName(), cls(started(nav, R.id.lt_main_title_right)));
        // leaving 我的 stops and releases the clip's player
        screen.pause().stop().destroy();
        // END is the state a MediaPlayer reaches once released.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    /** Also the rule: the follow box moves followed <-> mutual in the fans list and following <-> none in the follows list. */
    @Test
    public void fansAndFollowListsPageToggleFollowAndOpenProfiles() {
        Data me = signIn(), fan = null;
        // Eleven fans made in order 粉丝1 to 粉丝11; fan ends as 粉丝11, which the list shows first,
        // while 粉丝1 only comes with the second page.
        for (int i = 1; i <= 11; i++) follow(fan = user("粉丝" + i), me);
        FansFollowActivity fans = open(FansFollowActivity.class, list(me, 1));
        assertEquals("我的粉丝", text(fans.findViewById(R.id.titleView)));
        RecyclerView rv = fans.findViewById(R.id.recycler_view);
        waitFor(() -> rows(rv, R.id.name_tv).size() == 10);
        ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getLoadMoreModule().loadMoreToLoading();
        waitFor(() -> rows(rv, R.id.name_tv).size() == 11 && rows(rv, R.id.name_tv).get(10).equals("粉丝1"));
        assertEquals("粉丝11", rows(rv, R.id.name_tv).get(0));
        // Starting at 2 (they follow me), a click follows back to 3 and another returns to 2.
        toggle(rv, me, fan, 2, 3, 2);
        row(rv, 0).performClick();
        Intent profile = shadowOf(fans).getNextStartedActivity();
        // Class name and user_id are joined so one assertion checks both.
        assertEquals(OtherUserInfoActivity.class.getName() + fan.id, cls(profile) + profile.getStringExtra("user_id"));

        Data idol = user("偶像");
        follow(me, idol);
        RecyclerView follows = open(FansFollowActivity.class, list(me, 2)).findViewById(R.id.recycler_view);
        waitFor(() -> rows(follows, R.id.name_tv).equals(List.of("偶像")));
        // In my follows list the state runs 1, then 0 after unfollowing, then 1 after following
        // again.
        toggle(follows, me, idol, 1, 0, 1);
    }

    static void toggle(RecyclerView rv, Data me, Data other, int... states) {
        String[] label = {"关注", "已关注", "关注", "互相关注"};
        for (int i = 0; i < states.length; i++) {
            int s = states[i];
            if (i > 0) row(rv, R.id.follow_box).performClick();
            waitFor(() -> label[s].equals(text(row(rv, R.id.follow_box))) && state(me, other) == s);
            assertEquals(s == 0 || s == 2, ((CheckBox) row(rv, R.id.follow_box)).isChecked());
        }
    }

    @Test
    public void friendPickedInFriendModeBecomesASpeaker() {
        Data me = signIn(), friend = user("好友");
        follow(friend, me);
        follow(me, friend);
        // A one-way fan, who must not appear among the friends offered.
        follow(user("只是粉丝"), me);
        CreateRoomActivity create = open(CreateRoomActivity.class, new Intent().putExtra(CreateRoomActivity.ROOM_TYPE, CreateRoomActivity.SPEECH_TYPE));
        create.findViewById(R.id.add_layout).performClick();
        // The add button starts the picker for a result; that intent opens it here.
        var pick = shadowOf(create).getNextStartedActivityForResult();
        FansFollowActivity friends = open(FansFollowActivity.class, pick.intent);
        RecyclerView rv = friends.findViewById(R.id.recycler_view);
        // Only the mutual follow is listed.
        waitFor(() -> rows(rv, R.id.name_tv).equals(List.of("好友")));
        row(rv, 0).performClick();
        assertTrue(friends.isFinishing());
        // The picker's result code and data are handed to create by hand.
        shadowOf(create).receiveResult(pick.intent, shadowOf(friends).getResultCode(), shadowOf(friends).getResultIntent());
        assertEquals(List.of("好友"), rows(create.findViewById(R.id.speaker_recycler), R.id.name_tv));
    }

    /** Also the rule: the follow buttons tell whether I follow them; that they follow me (state 2) doesn't count. */
    @Test
    public void otherProfileShowsDataFollowsAndTheirRooms() {
        Data me = signIn(), b = user("小B");
        follow(b, me);
        room(b, "B的房间");
        collect(b, room(user("小C"), "C的房间"));
        OtherUserInfoActivity a = open(OtherUserInfoActivity.class, new Intent().putExtra("user_id", b.id));
        View fansNum = a.findViewById(R.id.fans_num_tv);
        CheckBox box = a.findViewById(R.id.follow_box), top = a.findViewById(R.id.lt_main_title_right);
        waitFor(() -> quiet() && text(a.findViewById(R.id.user_name_tv)).equals("小B") && text(box).equals("关注") && text(top).equals("关注"));
        assertEquals("小B的简介", text(a.findViewById(R.id.user_info_tv)));
        assertEquals("0", text(fansNum));
        assertFalse(box.isChecked());
        box.performClick();
        // The header box and the title-bar button mirror each other whichever is clicked.
        waitFor(() -> text(fansNum).equals("1") && text(box).equals("已关注") && top.isChecked());
        // 3 because b already follows me; unfollowing drops it back to 2.
        assertEquals(3, state(me, b));
        top.performClick();
        waitFor(() -> text(fansNum).equals("0") && text(top).equals("关注") && !box.isChecked());
        assertEquals(2, state(me, b));

        waitFor(() -> rows(roomList(a.getSupportFragmentManager(), 0), R.id.title_tv).equals(List.of("B的房间")) && quiet());
        a.findViewById(R.id.rb_collection).performClick();
        assertEquals(1, ((ViewPager) a.findViewById(R.id.user_room_page)).getCurrentItem());
        waitFor(() -> rows(roomList(a.getSupportFragmentManager(), 1), R.id.title_tv).equals(List.of("C的房间")));
    }

    /** Also the error path: a refused avatar upload shows the server's message. */
    @Test
    public void settingsClearCacheChangeAvatarAndOpenPasswordAndAgreements() throws Exception {
        Data me = signIn();
        SetActivity set = open(SetActivity.class, new Intent());
        // A 2048-byte file gives the cache something to clear.
        Files.write(new File(set.getCacheDir(), "c.bin").toPath(), new byte[2048]);
        set.findViewById(R.id.clear_cache_layout).performClick();
        waitFor(() -> set.getCacheDir().list().length == 0);
        waitFor(() -> { // the worker posts its completion a second later
            // Idling 100 ms a pass advances the looper's clock so the delayed post can run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return "缓存清除完成".equals(getTextOfLatestToast());
        });
        // After clearing, the size label reads 0.00KB.
        assertEquals("0.00KB", text(set.findViewById(R.id.cache_size_tv)));

        // An empty file is refused with a toast carrying the server's message; the three-byte one
        // that follows is accepted.
        pick(set, new byte[0]);
        waitFor(() -> String.valueOf(getTextOfLatestToast()).contains("请选择要上传的文件"));
        pick(set, new byte[]{1, 2, 3});
        waitFor(() -> held(me).getString("avatarImg") != null);
        // The avatar upload leaves the nickname as it was.
        assertEquals(me.nickname, held(me).getString("nickname"));
        // The app's stored user copy gets the same avatarImg as the server.
        waitFor(() -> held(me).getString("avatarImg").equals(UserInfoModel.newInstance().getUserInfo().avatarImg));

        opened(set, R.id.change_pwd_layout, ChangePwdActivity.class);
        // The user agreement's started intent carries an agreement.html url; the privacy one is
        // built and opened as WebViewActivity.
        assertTrue(started(set, R.id.user_agreement_layout).getStringExtra("url").endsWith("agreement.html"));
        assertTrue(opened(set, R.id.privacy_agreement_layout, WebViewActivity.class).getIntent().getStringExtra("url").endsWith("privacy.html"));
    }

    /** Hands back a picture as the picker would. */
    static void pick(SetActivity set, byte[] bytes) throws Exception {
        // The click must come first: the result goes straight to PictureSelectionConfig.listener,
        // the callback that click sets up, as one LocalMedia whose compressed path is the temp
        // file.
        set.findViewById(R.id.change_head_layout).performClick();
        settle(0);
        File img = File.createTempFile("avatar", ".png");
        Files.write(img.toPath(), bytes);
        LocalMedia picked = new LocalMedia();
        picked.setCompressPath(img.getPath());
        PictureSelectionConfig.listener.onResult(List.of(picked));
    }

    @Test
    public void logoutClearsUserStopsServiceLeavesImAndOpensLogin() {
        Data me = signIn();
        // Logs into IM first so logout has a session to leave.
        CallService.getUserSig();
        waitFor(() -> me.id.equals(V2TIMManager.getInstance().getLoginUser()) && ShadowToast.showedToast("IM登录成功"));
        SetActivity set = open(SetActivity.class, new Intent());
        assertEquals(PhoneLoginActivity.class.getName(), cls(started(set, R.id.exit_login)));
        // The stored user is already cleared once the click has been handled.
        assertNull(UserInfoModel.newInstance().getUserInfo());
        // The CallService stop request is recorded by the activity's shadow.
        assertEquals(CallService.class.getName(), cls(shadowOf(set).getNextStoppedService()));
        waitFor(() -> "退出成功".equals(getTextOfLatestToast()) && V2TIMManager.getInstance().getLoginUser() == null);
    }

    /** Also the rule: a saved field leaves the others as stored, on the server and in the app's copy. */
    @Test
    public void nicknameAndProfileAreSavedAndShownInSettings() {
        Data me = signIn();
        ActivityController<SetActivity> settings = Robolectric.buildActivity(SetActivity.class).setup();
        SetActivity set = settings.get();
        ChangeNickNameActivity nick = opened(set, R.id.change_nick, ChangeNickNameActivity.class);
        ((EditText) nick.findViewById(R.id.nick_edit)).setText("新昵称");
        // The counter shows the length of the text, three characters here.
        assertEquals("3", text(nick.findViewById(R.id.edit_num_tv)));
        nick.findViewById(R.id.enter_bt).performClick();
        waitFor(nick::isFinishing);
        assertEquals("修改成功", getTextOfLatestToast());
        assertEquals("新昵称", held(me).getString("nickname"));

        ChangeProfileActivity profile = opened(set, R.id.user_profile_layout, ChangeProfileActivity.class);
        ((EditText) profile.findViewById(R.id.profile_edit)).setText("新简介");
        profile.findViewById(R.id.enter_bt).performClick();
        waitFor(profile::isFinishing);
        assertEquals("新简介", held(me).getString("userProfile"));
        // Saving the profile leaves the nickname on the server and the access token in the app's
        // copy untouched.
        assertEquals("新昵称", held(me).getString("nickname"));
        assertEquals(me.accessToken, UserInfoModel.newInstance().getUserInfo().accessToken);
        // Pause then resume makes the settings screen show the saved values.
        settings.pause().resume();
        assertEquals("新昵称", text(set.findViewById(R.id.nick_tv)));
        assertEquals("新简介", text(set.findViewById(R.id.user_profile_tv)));
    }

    @Test
    public void passwordChangeClosesAndARefusalShowsItsMessage() {
        signIn();
        // The first change passes an empty old password and must succeed, setting abc12345.
        waitFor(changePwd("", "abc12345")::isFinishing);
        assertEquals("修改成功", getTextOfLatestToast());
        // A wrong old password is refused: its toast carries 原密码错误 and the screen stays open.
        ChangePwdActivity wrong = changePwd("wrong", "xyz12345");
        waitFor(() -> String.valueOf(getTextOfLatestToast()).contains("原密码错误"));
        assertFalse(wrong.isFinishing());
        // The right old password then works.
        waitFor(changePwd("abc12345", "xyz12345")::isFinishing);
    }

    /**
     * Fills the old password, the new one and its confirmation with the same value, then submits;
     * it returns without waiting, so callers wait for the outcome.
     */
    static ChangePwdActivity changePwd(String old, String pwd) {
        ChangePwdActivity a = open(ChangePwdActivity.class, new Intent());
        ((EditText) a.findViewById(R.id.old_pwd_edit)).setText(old);
        ((EditText) a.findViewById(R.id.new_pwd_edit)).setText(pwd);
        ((EditText) a.findViewById(R.id.enter_pwd_edit)).setText(pwd);
        a.findViewById(R.id.enter_bt).performClick();
        return a;
    }
}
