/*
 * Covers rooms end to end against the test server. It creates group-chat and speech rooms from the
 * navigation screen and checks the create form's validation order. It also checks CheckJoinRoom's
 * routing by room state, owner and password, the waiting room's reserve and start, replay with
 * speaker highlighting, and sharing through the clipboard. Rooms owned by others are made over
 * HTTP with room and other, and server reads a room back so assertions compare what the app sent
 * with what the server stored. Each test calls imUser first to store the user, grant permissions
 * and wait for the IM login that creating and joining rely on.
 */
package zalvivex.com.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.tencent.imsdk.v2.V2TIMManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import zalvivex.com.AppTestBase;
import zalvivex.com.R;
import zalvivex.com.common.CommonApp;
import zalvivex.com.common.utils.ProcessResultUtil;
import zalvivex.com.config.UserInfoModel;
import zalvivex.com.login.bean.LoginBean;
import zalvivex.com.navigation.activity.NavigationActivity;
import zalvivex.com.room.activity.AnchorRoomActivity;
import zalvivex.com.room.activity.AudienceRoomActivity;
import zalvivex.com.room.activity.BackRoomActivity;
import zalvivex.com.room.activity.CreateRoomActivity;
import zalvivex.com.room.activity.WaitMeetingRoomActivity;
import zalvivex.com.room.model.CheckJoinRoom;
import zalvivex.com.room.views.BackRoomMediaPlay;
import zalvivex.com.services.CallService;
import zalvivex.com.user.bean.FansFollowBean;

public class RoomTest extends AppTestBase {
    /**
     * Path prefix of the chat service's REST calls.
     */
    static final String CHAT = "/zalvivex-service-chat/rest";

    /** Signed in, logged into IM (rooms need it) and holding the permissions rooms ask for. */
    static LoginBean.Data imUser() {
        LoginBean.Data me = signIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE);
        // getUserSig is expected to lead to the IM login. The wait needs both the SDK's logged-in
        // user and the success toast, so later steps start only once the login is fully done.
        CallService.getUserSig();
        waitFor(() -> me.id.equals(V2TIMManager.getInstance().getLoginUser()) && ShadowToast.showedToast("IM登录成功"));
        return me;
    }

    static LoginBean.Data other() {
        // Registers a fresh user and maps the reply onto LoginBean.Data through its JSON text,
        // giving the id, accessToken and nickname used for room owners and speakers.
        return JSON.parseObject(registerUser(newPhone()).toJSONString(), LoginBean.Data.class);
    }

    /** A room its owner makes over HTTP: a live group chat, or a meeting starting in an hour. */
    static JSONObject room(String token, boolean group, int record, String pwd) {
        // Epoch seconds: the room starts one hour from now and ends two hours from now.
        long now = System.currentTimeMillis() / 1000;
        JSONObject b = new JSONObject().fluentPut("roomName", "Room").fluentPut("roomInfo", "intro").fluentPut("roomImg", "img")
                .fluentPut("infoTypeList", List.of("科技")).fluentPut("recordState", record).fluentPut("roomEncryptFlag", pwd == null ? 0 : 1)
                .fluentPut("roomSecret", pwd).fluentPut("startTime", now + 3600).fluentPut("endTime", now + 7200);
        // roomEncryptFlag is 1 only when pwd is given; the same body goes to addChatRoom or
        // addMeeting.
        return call("POST", CHAT + "/chatRoom/add" + (group ? "ChatRoom" : "Meeting"), token, b).getJSONObject("data");
    }

    static JSONObject server(int id, String token) {
        // The server's record of the room, with its types, lecturers, agenda and room numbers.
        return call("GET", CHAT + "/chatRoom/viewRoomUserState/" + id, token, null).getJSONObject("data");
    }

    static NavigationActivity nav() {
        return Robolectric.buildActivity(NavigationActivity.class).setup().get();
    }

    static Intent next(Activity a, Class<?> expected) {
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        // Takes the intent off the queue and returns it, so a test can build the started screen
        // from it.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return i;
    }

    static Intent join(Activity host, int id, Class<?> expected) {
        // Joins as the host screen; the caller names the screen the join must lead to.
        new CheckJoinRoom().joinRoom(id, host, "n");
        return next(host, expected);
    }

    static void enterPwd(String pwd) {
        // Waits for the password dialog rather than taking whatever dialog is latest.
        Dialog d = dialog(R.id.pwd_edit);
        set(d.findViewById(R.id.pwd_edit), pwd);
        d.findViewById(R.id.enter_bt).performClick();
    }

    static void confirmTime(View row) {
        row.findViewById(R.id.start_time_layout).performClick();
        // The picker's confirm button is found by its text in the latest dialog's view tree.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
    }

    static Dialog dialog(int viewId) {
        // Waits for a dialog holding viewId, since an earlier dialog may still be the latest one.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(viewId) != null);
        return ShadowDialog.getLatestDialog();
    }

    static View find(View v, String text) {
        // Depth-first search that returns the first TextView whose text equals text exactly, or
        // null when none does.
        if (v instanceof TextView && text.equals(t(v))) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    static String t(View v) {
        return ((TextView) v).getText().toString();
    }

    static void set(View v, String text) {
        ((TextView) v).setText(text);
    }

    static void idle(int seconds) {
        // Advances the main looper's clock by the given seconds and runs what falls due; idle(0)
        // runs only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Taps an image button; the picker opens and hands back a file, as it does after a pick. */
    static void pick(Activity a, View img) throws Exception {
        long tapped = System.currentTimeMillis();
        img.performClick();
        // The picker screen is never built: its start intent is consumed, and the result goes
        // straight to PictureSelectionConfig.listener.
        next(a, PictureSelectorActivity.class);
        File f = File.createTempFile("pic", ".png", a.getCacheDir());
        Files.write(f.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        LocalMedia m = new LocalMedia();
        m.setCompressPath(f.getPath());
        PictureSelectionConfig.listener.onResult(List.of(m));
        // The upload is answered, and the picker takes a new tap only 800 ms (wall clock) after the last.
        waitFor(() -> quiet() && System.currentTimeMillis() - tapped > 800);
    }

    /** Records a voice introduction for 5 s; the test writes the clip the recorder was pointed at. */
    static void record(CreateRoomActivity c) throws Exception {
        c.findViewById(R.id.sound_record_layout).performClick();
        Dialog d = dialog(R.id.sound_bt);
        // Starts recording; the test then writes the file at the path the recorder is expected to
        // use.
        d.findViewById(R.id.sound_bt).performClick();
        File clip = new File(c.getFilesDir(), "room_sound/room_sound.mp3");
        Files.write(clip.toPath(), new byte[]{1, 2, 3});
        // The player can open the clip only with registered media info: 5000 ms, the length of the
        // recording.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip.getPath()), new ShadowMediaPlayer.MediaInfo(5000, 0));
        // Five seconds of recording pass on the main looper.
        idle(5);
        d.findViewById(R.id.progress_bar).performClick();
        // After the progress tap the state reads "点击播放", and enter confirms the clip.
        assertEquals("点击播放", t(d.findViewById(R.id.state_tv)));
        d.findViewById(R.id.enter_bt).performClick();
    }

    /** Opens the create screen from the navigation button and fills title, introduction and a type. */
    static CreateRoomActivity open(int kind, boolean fill) {
        NavigationActivity nav = nav();
        nav.findViewById(R.id.create_room_bt).performClick();
        // kind is the id of the button in the create dialog, so the same id finds the dialog and
        // clicks it.
        dialog(kind).findViewById(kind).performClick();
        CreateRoomActivity c = Robolectric.buildActivity(CreateRoomActivity.class, next(nav, CreateRoomActivity.class)).setup().get();
        ViewGroup types = c.findViewById(R.id.flexbox);
        // The type boxes are filled once the server's type list arrives.
        waitFor(() -> types.getChildCount() > 0);
        if (fill) {
            ((CheckBox) ((ViewGroup) types.getChildAt(1)).getChildAt(0)).setChecked(true);
            set(c.findViewById(R.id.room_title_edit), "Talk");
            set(c.findViewById(R.id.introduction_edit), "about");
        }
        return c;
    }

    @Test
    public void groupChatRoomWithVoiceIntroduction() throws Exception {
        LoginBean.Data me = imUser();
        CreateRoomActivity c = open(R.id.group_chat_bt, true);
        assertEquals("创建群聊房间", t(c.findViewById(R.id.room_type_tv)));
        // Uploads a cover image through the picker.
        pick(c, c.findViewById(R.id.up_img));
        View play = c.findViewById(R.id.play_sound_layout);
        record(c);
        // Recording shows the play row, and deleting the clip hides it again.
        assertEquals(View.VISIBLE, play.getVisibility());
        c.findViewById(R.id.delete_sound).performClick();
        assertEquals(View.GONE, play.getVisibility());
        record(c);
        play.performClick();
        idle(1);
        // Tapping play starts the sound GIF.
        assertTrue(((Animatable) ((ImageView) c.findViewById(R.id.sound_gif_view)).getDrawable()).isRunning());
        c.findViewById(R.id.create_bt).performClick();
        // The anchor screen's _id is the server's roomId.
        Intent anchor = next(c, AnchorRoomActivity.class);
        JSONObject room = server(anchor.getIntExtra("_id", 0), me.accessToken);
        // Expected values: name Talk, introduction about, roomType 2, state 1 and types ["财经"].
        assertEquals("Talk about 2 1 [\"财经\"]", room.getString("roomName") + " " + room.getString("roomInfo") + " "
                + room.getString("roomType") + " " + room.getString("state") + " " + room.getString("infoTypeList"));
        assertTrue(room.getString("roomImg").contains("/files/img") && room.getString("audioUrl").contains("/files/audio"));
        // room_id carries the room's first roomNo.
        assertEquals(room.getJSONArray("roomNoList").getJSONObject(0).getIntValue("roomNo"), anchor.getIntExtra("room_id", 0));
    }

    @Test
    public void speechRoomWithAgendaSpeakerAndShare() throws Exception {
        LoginBean.Data me = imUser();
        String speaker = registerUser(newPhone()).getString("id");
        CreateRoomActivity c = open(R.id.speech_bt, true);
        pick(c, c.findViewById(R.id.up_img));
        ViewGroup times = c.findViewById(R.id.speech_layout), agenda = c.findViewById(R.id.add_agenda_layout);
        ((CompoundButton) times.findViewById(R.id.is_record_switch)).setChecked(true);
        ((CompoundButton) times.findViewById(R.id.is_pwd_switch)).setChecked(true);
        set(times.findViewById(R.id.pwd_edit), "1234");
        confirmTime(times);
        set(agenda.findViewById(R.id.agenda_title_edit), "Opening");
        // The duration may be picked before the start.
        agenda.findViewById(R.id.select_time_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_finish).performClick();
        confirmTime(agenda);
        pick(c, agenda.findViewById(R.id.up_img));
        // The speaker-picking screen is not built: result code 3, with user_info holding the
        // speaker's id, is delivered straight to the create screen.
        c.findViewById(R.id.add_layout).performClick();
        FansFollowBean.User u = new FansFollowBean.User();
        u.userId = speaker;
        shadowOf(c).receiveResult(shadowOf(c).getNextStartedActivity(), 3, new Intent().putExtra("user_info", u));
        // Create-and-share leads to the waiting room.
        c.findViewById(R.id.create_share_bt).performClick();
        Intent wait = next(c, WaitMeetingRoomActivity.class);
        JSONObject room = server(wait.getIntExtra("_id", 0), me.accessToken), item = room.getJSONArray("chatAgendaList").getJSONObject(0);
        // Expected: roomType 1, recordState 1, state 0 and encryption 1, with the agenda item
        // named Opening and the added speaker as the second lecturer.
        assertEquals("1 1 0 1 Opening " + speaker, room.getString("roomType") + " " + room.getString("recordState") + " " + room.getString("state")
                + " " + room.getString("roomEncryptFlag") + " " + item.getString("agendaName") + " " + room.getJSONArray("lecturerList").getJSONObject(1).getString("userId"));
        // The meeting ends 900 s after the agenda item starts, the duration the picker was left
        // at.
        assertEquals(item.getLongValue("agendaStartTime") + 900, room.getLongValue("endTime"));
        assertTrue(room.getLongValue("startTime") > 0 && item.getString("agendaImg").contains("/files/img"));
        Robolectric.buildActivity(WaitMeetingRoomActivity.class, wait).setup();
        // Opening the waiting room after create-and-share shows a share dialog named after the
        // room.
        waitFor(() -> "Talk".equals(t(dialog(R.id.share_bt).findViewById(R.id.name_tv))));
    }

    @Test
    public void createRoomNamesTheFirstMissingField() throws Exception {
        imUser();
        CreateRoomActivity c = open(R.id.speech_bt, false);
        ((CompoundButton) c.findViewById(R.id.is_pwd_switch)).setChecked(true);
        String[] toasts = {"请填写房间标题", "请填写房间简介", "请填写房间封面", "请选择类型", "请设置房间密码", "请选择开始时间"};
        // Each pass taps create, expects the k-th toast, and then fills that field, so the form
        // reports the first missing field in the order title, introduction, cover, type, password
        // and start time.
        for (int k = 0; k < toasts.length; k++) {
            c.findViewById(R.id.create_bt).performClick();
            // Runs the work the tap posted, so the toast is shown before it is read.
            idle(0);
            assertEquals(toasts[k], ShadowToast.getTextOfLatestToast());
            if (k == 0) set(c.findViewById(R.id.room_title_edit), "Talk");
            if (k == 1) set(c.findViewById(R.id.introduction_edit), "about");
            if (k == 2) pick(c, c.findViewById(R.id.up_img));
            if (k == 3) ((CheckBox) ((ViewGroup) ((ViewGroup) c.findViewById(R.id.flexbox)).getChildAt(0)).getChildAt(0)).setChecked(true);
            if (k == 4) set(c.findViewById(R.id.pwd_edit), "1234");
        }
        // The start time is never set, so no screen opens.
        assertNull(shadowOf(c).peekNextStartedActivity());
    }

    @Test
    public void joinCheckRoutesByStateAndRole() {
        LoginBean.Data me = imUser(), owner = other();
        NavigationActivity nav = nav();
        JSONObject locked = room(owner.accessToken, true, 0, "1234");
        // checkRoom takes a ProcessResultUtil tied to the navigation screen.
        ProcessResultUtil permissions = new ProcessResultUtil(nav);
        idle(0);
        // A locked room owned by someone else asks for the password before routing.
        new CheckJoinRoom().checkRoom(locked.getIntValue("roomId"), nav, "n", permissions);
        enterPwd("1234");
        Intent audience = next(nav, AudienceRoomActivity.class);
        // The audience intent carries the password, the roomNo as room_id and the owner's id as
        // create_id.
        assertEquals("1234 " + locked.get("roomNo") + " " + owner.id, audience.getStringExtra("roomSecret") + " "
                + audience.getIntExtra("room_id", 0) + " " + audience.getIntExtra("create_id", 0));
        // From inside a room the password is asked first; the room closes once the other opens.
        WaitMeetingRoomActivity w = Robolectric.buildActivity(WaitMeetingRoomActivity.class, join(nav, room(owner.accessToken, false, 0, null).getIntValue("roomId"), WaitMeetingRoomActivity.class)).setup().get();
        new CheckJoinRoom().joinRoom(locked.getIntValue("roomId"), w, "n");
        dialog(R.id.pwd_edit);
        // While the password dialog is open, the waiting room stays open.
        assertTrue(!w.isFinishing());
        enterPwd("1234");
        next(w, AudienceRoomActivity.class);
        assertTrue(w.isFinishing());
        // Someone else's unlocked group chat opens the audience screen.
        join(nav, room(owner.accessToken, true, 0, null).getIntValue("roomId"), AudienceRoomActivity.class);
        // Your own group chat opens the anchor screen even though it has a password, and no
        // password is entered.
        Intent mine = join(nav, room(me.accessToken, true, 0, "1234").getIntValue("roomId"), AnchorRoomActivity.class);
        assertEquals(me.id, "" + mine.getIntExtra("create_id", 0));
        // Defaults are chosen opposite to the expected value, so a missing is_homeowners extra
        // fails both checks.
        assertTrue(!join(nav, room(owner.accessToken, false, 0, null).getIntValue("roomId"), WaitMeetingRoomActivity.class).getBooleanExtra("is_homeowners", true));
        assertTrue(join(nav, room(me.accessToken, false, 0, "1234").getIntValue("roomId"), WaitMeetingRoomActivity.class).getBooleanExtra("is_homeowners", false));
        // A locked meeting asks for the password and passes it on to the waiting room.
        new CheckJoinRoom().joinRoom(room(owner.accessToken, false, 0, "99").getIntValue("roomId"), nav, "n");
        enterPwd("99");
        assertEquals("99", next(nav, WaitMeetingRoomActivity.class).getStringExtra("roomSecret"));
        // After the IM-state call, a group room with recordState 1 opens replay with its roomNo,
        // while one with recordState 0 gives the "直播已结束" toast.
        for (int record = 0; record < 2; record++) {
            JSONObject r = room(owner.accessToken, true, record, null);
            call("GET", CHAT + "/chatRoom/chatRoomIMState/" + r.get("roomId") + "/" + r.get("roomNo"), owner.accessToken, null);
            if (record == 1) {
                assertEquals(r.getIntValue("roomNo"), join(nav, r.getIntValue("roomId"), BackRoomActivity.class).getIntExtra("room_id", 0));
            } else {
                new CheckJoinRoom().joinRoom(r.getIntValue("roomId"), nav, "n");
                waitFor(() -> "直播已结束".equals(ShadowToast.getTextOfLatestToast()));
            }
        }
    }

    @Test
    public void waitingRoomLetsOthersReserveAndTheOwnerStart() {
        LoginBean.Data me = imUser(), owner = other();
        int id = room(owner.accessToken, false, 0, null).getIntValue("roomId");
        NavigationActivity nav = nav();
        WaitMeetingRoomActivity w = Robolectric.buildActivity(WaitMeetingRoomActivity.class, join(nav, id, WaitMeetingRoomActivity.class)).setup().get();
        // The waiting room has loaded once the title is shown and the owner appears among the
        // speakers.
        waitFor(() -> "Room".equals(t(w.findViewById(R.id.room_title_tv))) && find(w.findViewById(R.id.speak_recyclear), owner.nickname) != null);
        assertEquals("intro", t(w.findViewById(R.id.introduction_tv)));
        assertEquals(View.VISIBLE, w.findViewById(R.id.time_layout).getVisibility());
        // The start is 3600 s away and some time has passed, so it shows as 00 days, 00 hours and
        // 59 minutes.
        assertEquals("00 00 59", t(w.findViewById(R.id.day_tv)) + " " + t(w.findViewById(R.id.hour_tv)) + " " + t(w.findViewById(R.id.minute_tv)));
        View bt = w.findViewById(R.id.bt);
        assertEquals("预约", t(bt));
        bt.performClick();
        // Reserving turns the button's text to "已预约".
        waitFor(() -> "已预约".equals(t(bt)));
        // Switches the stored user to the owner without a new sign-in.
        UserInfoModel.newInstance().clearUserInfo();
        UserInfoModel.newInstance().saveUserInfo(owner);
        WaitMeetingRoomActivity o = Robolectric.buildActivity(WaitMeetingRoomActivity.class, join(nav, id, WaitMeetingRoomActivity.class)).setup().get();
        // The reserving user is listed among the owner's viewers.
        waitFor(() -> find(o.findViewById(R.id.viewer_recyclear), me.nickname) != null);
        assertEquals("开播", t(o.findViewById(R.id.bt)));
        o.findViewById(R.id.bt).performClick();
        // For the owner the button starts the room and opens the anchor screen.
        Intent live = next(o, AnchorRoomActivity.class);
        JSONObject room = server(id, owner.accessToken);
        assertEquals(1, room.getIntValue("state"));
        assertEquals(room.getJSONArray("roomNoList").getJSONObject(0).getIntValue("roomNo"), live.getIntExtra("room_id", 0));
        assertTrue(o.isFinishing());
        assertTrue(!ShadowToast.showedToast("错误码:404 错误信息：房间号不存在")); // members of a room not yet live
    }

    @Test
    public void replayPlaysTheRecordingAndHighlightsTheSpeaker() {
        LoginBean.Data me = imUser(), owner = other(), speaker = other();
        // ids is reused for both joins and both audio segments.
        JSONObject r = room(owner.accessToken, true, 1, null), ids = new JSONObject().fluentPut("roomId", r.get("roomId")).fluentPut("roomNo", r.get("roomNo"));
        long now = System.currentTimeMillis() / 1000;
        call("POST", CHAT + "/chatUser/joinRoom", me.accessToken, ids);
        call("POST", CHAT + "/chatUser/joinRoom", speaker.accessToken, ids);
        // fluentPut changes ids itself, so the second call overwrites endTime: the owner speaks
        // from 0 to 20 s and the speaker from 20 to 60 s of the recording.
        call("POST", CHAT + "/chatAudioTimeView/add/" + now, owner.accessToken, ids.fluentPut("endTime", now + 20));
        call("POST", CHAT + "/chatAudioTimeView/add/" + (now + 20), speaker.accessToken, ids.fluentPut("endTime", now + 60));
        call("GET", CHAT + "/chatRoom/chatRoomIMState/" + r.get("roomId") + "/" + r.get("roomNo"), owner.accessToken, null);
        // The replay source ends in rec-<roomNo>.wav; its 60000 ms length becomes the seek bar's
        // max.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(base + "/files/rec-" + r.get("roomNo") + ".wav"), new ShadowMediaPlayer.MediaInfo(60000, 0));
        BackRoomActivity b = Robolectric.buildActivity(BackRoomActivity.class, join(nav(), r.getIntValue("roomId"), BackRoomActivity.class)).setup().get();
        ViewGroup lecturers = b.findViewById(R.id.speak_recyclear);
        // The play button appears only after the room's data loads.
        waitFor(() -> b.findViewById(R.id.play_bt) != null);
        CheckBox play = b.findViewById(R.id.play_bt);
        SeekBar seek = b.findViewById(R.id.seek_bar);
        // Replay starts on its own, and the owner is highlighted at the start.
        waitFor(() -> find(lecturers, owner.nickname) != null && play.isChecked() && seek.getMax() == 60000
                && lecturers.getChildAt(0).findViewById(R.id.speaking_view).getVisibility() == View.VISIBLE);
        waitFor(AppTestBase::quiet);
        // The joined viewer is listed among viewers, but the other joined user is not.
        assertTrue(find(b.findViewById(R.id.viewer_recyclear), me.nickname) != null && find(b.findViewById(R.id.viewer_recyclear), speaker.nickname) == null);
        idle(3);
        // After 3 s of looper time the progress is at least 2000 ms.
        assertTrue(seek.getProgress() >= 2000);
        play.performClick();
        idle(1);
        int at = seek.getProgress();
        idle(2);
        // While paused, the progress holds still over 2 s.
        assertEquals(at, seek.getProgress());
        play.performClick();
        // A tap at half the width seeks to about 30000 of 60000 ms, which lies inside the
        // speaker's 20–60 s segment.
        seek.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, seek.getWidth() / 2f, 1, 0));
        seek.dispatchTouchEvent(MotionEvent.obtain(0, 9, MotionEvent.ACTION_UP, seek.getWidth() / 2f, 1, 0));
        idle(2);
        assertTrue(seek.getProgress() > 25000 && seek.getProgress() < 40000);
        // the highlight follows the recording's position: the second speaker
        assertEquals(View.GONE, lecturers.getChildAt(0).findViewById(R.id.speaking_view).getVisibility());
        assertEquals(View.VISIBLE, lecturers.getChildAt(1).findViewById(R.id.speaking_view).getVisibility());
        // Two quick seeks in a row still leave one progress tick running.
        for (int i = 0; i < 2; i++) {
            seek.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, seek.getWidth() / 4f, 1, 0));
            seek.dispatchTouchEvent(MotionEvent.obtain(0, 9, MotionEvent.ACTION_UP, seek.getWidth() / 4f, 1, 0));
        }
        idle(2);
        List<String> queued = new ArrayList<>();
        // Each pending message's dump line holds its what and target; exactly one what=1 message
        // for a BackRoomMediaPlay nested class must remain.
        Looper.getMainLooper().dump(queued::add, "");
        assertEquals(1, queued.stream().filter(m -> m.contains("what=1 target=" + BackRoomMediaPlay.class.getName() + "$")).count());
    }

    @Test
    public void shareCopiesTheRoomAndAnotherLaunchOffersToJoinIt() {
        imUser();
        // A meeting owned by another user.
        int id = room(other().accessToken, false, 0, null).getIntValue("roomId");
        WaitMeetingRoomActivity w = Robolectric.buildActivity(WaitMeetingRoomActivity.class, join(nav(), id, WaitMeetingRoomActivity.class)).setup().get();
        w.findViewById(R.id.share_bt).performClick();
        Dialog share = dialog(R.id.name_tv);
        share.findViewById(R.id.share_bt).performClick();
        // The share button in the dialog copies a share text and shows a toast.
        waitFor(() -> "分享口令已复制".equals(ShadowToast.getTextOfLatestToast()));
        ClipboardManager cm = w.getSystemService(ClipboardManager.class);
        // The copied text ends with a token between # marks.
        assertTrue(cm.getPrimaryClip().getItemAt(0).getText().toString().matches(".*#\\w+#"));
        // Another navigation screen in the same run shows no offer: the latest dialog is still the
        // share dialog.
        nav();
        waitFor(AppTestBase::quiet);
        assertEquals(share, ShadowDialog.getLatestDialog());
        CommonApp.myShapeInfo = null;
        // With CommonApp.myShapeInfo cleared, the next navigation screen offers to join, titled
        // with the room's name.
        NavigationActivity n = nav();
        Dialog offer = dialog(R.id.title_tv);
        assertEquals("Room", t(offer.findViewById(R.id.title_tv)));
        offer.findViewById(R.id.enter_bt).performClick();
        // Accepting clears the clipboard and opens the waiting room for the room's id.
        assertEquals("", cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(id, next(n, WaitMeetingRoomActivity.class).getIntExtra("_id", 0));
    }
}
