package zalvivex.com.room.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tencent.imsdk.v2.V2TIMManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.UserSig;
import zalvivex.com.AppTestBase;
import zalvivex.com.R;
import zalvivex.com.login.bean.LoginBean;
import zalvivex.com.room.activity.AnchorRoomActivity;
import zalvivex.com.room.activity.AudienceRoomActivity;
import zalvivex.com.room.model.CheckJoinRoom;
import zalvivex.com.services.CallService;

/** The app as one user of a live room; the other user speaks to the IM service over HTTP and to REST via call(). */
public class LiveRoomTest extends AppTestBase {
    private static final String C = "/zalvivex-service-chat/rest";
    private static final int SEATS = R.id.speak_recyclear, AUDIENCE = R.id.viewer_recyclear;
    private final List<JSONObject> events = new ArrayList<>();

    /** A user outside the app, logged into IM: REST data plus its IM token "im". */
    private static JSONObject other() {
        JSONObject u = registerUser(newPhone());
        u.put("im", im(u, "login", "appId", UserSig.SDK_APP_ID, "userId", u.getString("id"), "userSig", UserSig.sign(u.getString("id"))).getJSONObject("data").getString("token"));
        im(u, "profile", "nickname", u.getString("nickname"));
        return u;
    }

    private static JSONObject im(JSONObject user, String path, Object... kv) {
        JSONObject body = new JSONObject().fluentPut("token", user.getString("im"));
        for (int i = 0; i < kv.length; i += 2) {
            body.put((String) kv[i], kv[i + 1]);
        }
        return call("POST", "/im/" + path, null, body);
    }

    private static void invite(JSONObject from, String id, String to, String no, String cmd, String content) {
        im(from, "invite", "id", id, "invitee", to, "groupId", no, "data", "{cmd:'" + cmd + "',content:'" + content + "'}");
    }

    /** The group's seat i, as the IM service holds it (empty while there is no group). */
    private static JSONObject seat(JSONObject user, String no, int i) {
        JSONObject attrs = im(user, "group/join", "groupId", no).getJSONObject("data");
        return attrs == null ? new JSONObject() : JSON.parseObject(attrs.getString("seat" + i));
    }

    /** Puts the user (null: nobody) on seat i as a client does: compare-and-set. */
    private static void sit(JSONObject user, String no, int i, String userId) {
        String old = im(user, "group/join", "groupId", no).getJSONObject("data").getString("seat" + i);
        String seat = userId == null ? "{status:0}" : "{status:1,userId:'" + userId + "'}";
        assertEquals(0, im(user, "group/attrs", "groupId", no, "attrs", Map.of("seat" + i, seat), "expected", Map.of("seat" + i, old)).getIntValue("code"));
    }

    /** Waits until the user's IM queue holds an event of this type, and takes it. */
    private JSONObject event(JSONObject user, String type) {
        JSONObject[] found = new JSONObject[1];
        waitFor(() -> {
            events.addAll(im(user, "poll").getJSONArray("data").toJavaList(JSONObject.class));
            found[0] = events.stream().filter(e -> type.equals(e.getString("type"))).findFirst().orElse(null);
            return events.remove(found[0]);
        });
        return found[0];
    }

    /** Signs the app's user in and lets CallService's IM login run. */
    private static LoginBean.Data appUser() {
        LoginBean.Data me = signIn();
        CallService.getUserSig();
        waitFor(() -> me.id.equals(V2TIMManager.getInstance().getLoginUser()) && ShadowToast.showedToast("IM登录成功"));
        return me;
    }

    /** A live group-chat room with a three-item agenda: {roomId, roomNo}. */
    private static JSONObject room(String token) {
        JSONArray agenda = JSON.parseArray("[{agendaName:'A',agendaStartTime:0,agendaEndTime:60},{agendaName:'B',agendaStartTime:60,agendaEndTime:120},{agendaName:'C',agendaStartTime:120,agendaEndTime:180}]");
        return call("POST", C + "/chatRoom/addChatRoom", token, new JSONObject().fluentPut("roomName", "夜谈").fluentPut("roomInfo", "i")
                .fluentPut("roomImg", "x.png").fluentPut("infoTypeList", List.of("科技")).fluentPut("chatAgendaList", agenda)).getJSONObject("data");
    }

    /** A room whose owner, outside the app, opened the IM group and sits on the main seat. */
    private static JSONObject ownedRoom(JSONObject owner) {
        JSONObject room = room(owner.getString("accessToken"));
        String no = room.getString("roomNo");
        im(owner, "group/create", "groupId", no, "attrs", Map.of("roomInfo", "{ownerId:'" + owner.getString("id") + "'}",
                "seat0", "{status:0}", "seat1", "{status:0}", "seat2", "{status:0}"));
        sit(owner, no, 0, owner.getString("id"));
        return room;
    }

    /** Enters the room as the app does from a list: CheckJoinRoom picks the screen. */
    private static <T extends Activity> ActivityController<T> enter(Class<T> screen, JSONObject room) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new CheckJoinRoom().joinRoom(room.getIntValue("roomId"), host, "夜谈");
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup();
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    private static List<String> names(Activity a, int list) {
        RecyclerView rv = a.findViewById(list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            names.add(text(rv.getChildAt(i).findViewById(R.id.name_tv)));
        }
        return names;
    }

    private static View item(Activity a, int list, String name) {
        RecyclerView rv = a.findViewById(list);
        return rv.getChildAt(names(a, list).indexOf(name));
    }

    private static boolean shows(Activity a, int list, String name, int mark) {
        return item(a, list, name).findViewById(mark).getVisibility() == View.VISIBLE;
    }

    /** Taps a member and picks an entry of the menu or sheet it opens. */
    private static void tap(Activity a, int list, String name, int sheetEntry) {
        item(a, list, name).performClick();
        ShadowDialog.getLatestDialog().findViewById(sheetEntry).performClick();
    }

    private static void tap(Activity a, int list, String name, String menuEntry) {
        item(a, list, name).performClick();
        ViewGroup menu = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (menuEntry.equals(text(menu.getChildAt(i)))) {
                menu.getChildAt(i).performClick();
            }
        }
    }

    @Test
    public void ownerRunsTheRoom() {
        LoginBean.Data me = appUser();
        JSONObject room = room(me.accessToken), listener = other(), watcher = other();
        String no = room.getString("roomNo"), lid = listener.getString("id"), lname = listener.getString("nickname");
        AnchorRoomActivity a = enter(AnchorRoomActivity.class, room).get();
        // Main seat taken; a listener who joins shows in the audience.
        waitFor(() -> me.id.equals(seat(listener, no, 0).getString("userId")));
        waitFor(() -> names(a, AUDIENCE).contains(lname) && names(a, SEATS).equals(List.of(me.nickname)));
        // Invited from the audience, the listener accepts; the owner's app seats them.
        tap(a, AUDIENCE, lname, R.id.invitation_layout);
        JSONObject invite = event(listener, "invite");
        assertEquals("2", invite.getJSONObject("data").getString("cmd"));
        im(listener, "invite/accept", "id", invite.getString("id"));
        waitFor(() -> lid.equals(seat(listener, no, 1).getString("userId")));
        // Muted, then taken off the seat.
        waitFor(() -> names(a, SEATS).contains(lname));
        tap(a, SEATS, lname, R.id.mute_layout);
        waitFor(() -> seat(listener, no, 1).getBooleanValue("mute"));
        waitFor(() -> names(a, SEATS).contains(lname) && shows(a, SEATS, lname, R.id.mute_img));
        tap(a, SEATS, lname, R.id.invitation_layout);
        waitFor(() -> seat(listener, no, 1).getString("userId") == null);
        // Asks for a seat; the owner agrees at the raised hand; the listener sits.
        waitFor(() -> names(a, AUDIENCE).contains(lname));
        invite(listener, "ask", me.id, no, "1", lid);
        waitFor(() -> names(a, AUDIENCE).contains(lname) && shows(a, AUDIENCE, lname, R.id.hand_img));
        tap(a, AUDIENCE, lname, "同意发言");
        assertEquals("ask", event(listener, "accepted").getString("id"));
        // Agreeing for someone who asked nothing accepts no earlier request.
        a.acceptInvitation(null, watcher.getString("id"));
        waitFor(() -> ShadowToast.showedToast("该请求已过期"));
        sit(listener, no, 1, lid);
        // Kicked, the listener leaves seat and room (as the app does) and is no longer listed.
        waitFor(() -> names(a, SEATS).contains(lname));
        tap(a, SEATS, lname, R.id.kick_layout);
        assertEquals(JSON.parseObject("{cmd:'3',content:'" + lid + "'}"), event(listener, "invite").getJSONObject("data"));
        sit(listener, no, 1, null);
        im(listener, "group/quit", "groupId", no);
        waitFor(() -> !names(a, SEATS).contains(lname));
        im(watcher, "group/join", "groupId", no);
        waitFor(() -> names(a, AUDIENCE).equals(List.of(watcher.getString("nickname"))));
        // The owner's own microphone; the agenda's next page goes to the listeners.
        tap(a, SEATS, me.nickname, "关闭麦克风");
        waitFor(() -> seat(watcher, no, 0).getBooleanValue("mute"));
        a.findViewById(R.id.down_bt).performClick();
        assertEquals(JSON.parseObject("{cmd:'4',msg:'1'}"), event(watcher, "msg").getJSONObject("custom"));
        // Down to the last item and back up: the host can step down again.
        a.findViewById(R.id.down_bt).performClick();
        a.findViewById(R.id.up_bt).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.down_bt).getVisibility());
        // End live: confirmed, the IM group goes, the server ends the room.
        a.findViewById(R.id.close_bt).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.enter_bt).performClick();
        assertTrue(a.isFinishing());
        event(watcher, "dismissed");
        waitFor(() -> call("GET", C + "/chatRoom/viewRoomUserState/" + room.getString("roomId"), me.accessToken, null).getJSONObject("data").getIntValue("state") == 2);
    }

    @Test
    public void listenerTakesPartInTheRoom() {
        JSONObject owner = other(), room = ownedRoom(owner);
        String id = room.getString("roomId"), no = room.getString("roomNo");
        LoginBean.Data me = appUser();
        ActivityController<AudienceRoomActivity> c = enter(AudienceRoomActivity.class, room);
        AudienceRoomActivity a = c.get();
        // Joined on the server, then in the IM group: seats and audience show.
        assertEquals(me.id, event(owner, "memberEnter").getJSONObject("user").getString("userId"));
        assertEquals(me.id, call("GET", C + "/chatRoomAutoAddMember/chatRoomMember/" + id + "/" + no, me.accessToken, null).getJSONArray("data").getJSONObject(0).getString("accountId"));
        waitFor(() -> names(a, AUDIENCE).contains(me.nickname) && names(a, SEATS).equals(List.of(owner.getString("nickname"))));
        // Asks for a seat; the owner agrees; the app takes a seat, then leaves it.
        a.findViewById(R.id.microphone_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.enter_bt).performClick();
        JSONObject ask = event(owner, "invite");
        assertEquals(JSON.parseObject("{cmd:'1',content:'" + me.id + "'}"), ask.getJSONObject("data"));
        im(owner, "invite/accept", "id", ask.getString("id"));
        waitFor(() -> me.id.equals(seat(owner, no, 1).getString("userId")));
        waitFor(() -> names(a, SEATS).contains(me.nickname));
        tap(a, SEATS, me.nickname, "下麦");
        waitFor(() -> seat(owner, no, 1).getString("userId") == null);
        // Answers the owner's invitation.
        invite(owner, "pick", me.id, no, "2", me.id);
        waitFor(() -> "主播邀请您上麦，是否同意".equals(text(ShadowDialog.getLatestDialog().findViewById(R.id.context_tv))));
        ShadowDialog.getLatestDialog().findViewById(R.id.enter_bt).performClick();
        assertEquals("pick", event(owner, "accepted").getString("id"));
        // Collects and uncollects the room.
        TextView collect = a.findViewById(R.id.collect_tv);
        waitFor(() -> "收藏".equals(text(collect)) && collect.isShown());
        collect.performClick();
        waitFor(() -> "已收藏".equals(text(collect)));
        assertTrue(call("GET", C + "/collectInfo/collectState/" + id, me.accessToken, null).getBooleanValue("data"));
        collect.performClick();
        waitFor(() -> "收藏".equals(text(collect)));
        // A kick naming someone else is ignored; the agenda follows the owner's page.
        invite(owner, "k1", me.id, no, "3", "1" + me.id);
        im(owner, "group/msg", "groupId", no, "custom", "{cmd:'4',msg:'1'}");
        RecyclerView agenda = a.findViewById(R.id.time_line_recycler);
        waitFor(() -> ((TextView) agenda.getChildAt(1).findViewById(R.id.name_tv)).getCurrentTextColor() == a.getColor(R.color.room_time_line_select));
        assertTrue(!a.isFinishing());
        // Kicked: the room closes and the app leaves the IM group.
        invite(owner, "k2", me.id, no, "3", me.id);
        waitFor(a::isFinishing);
        c.pause().stop().destroy();
        assertEquals(me.id, event(owner, "memberLeave").getJSONObject("user").getString("userId"));
    }

    @Test
    public void speakingSpansReachTheServer() {
        LoginBean.Data me = appUser();
        JSONObject room = room(me.accessToken);
        String spans = C + "/chatRoom/chatRoomAudio/" + room.getString("roomId") + "/" + room.getString("roomNo");
        AnchorRoomActivity a = enter(AnchorRoomActivity.class, room).get();
        // On the main seat the owner speaks: the seat shows it and the server opens a span.
        waitFor(() -> names(a, SEATS).contains(me.nickname));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(shows(a, SEATS, me.nickname, R.id.speaking_view));
        waitFor(() -> call("GET", spans, me.accessToken, null).getJSONObject("data").getJSONArray("lecturerList").size() == 1);
        // Microphone off: quiet volume updates close the span.
        tap(a, SEATS, me.nickname, "关闭麦克风");
        waitFor(() -> names(a, SEATS).contains(me.nickname) && shows(a, SEATS, me.nickname, R.id.mute_img));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(!shows(a, SEATS, me.nickname, R.id.speaking_view));
        long closed = System.currentTimeMillis() / 1000;
        waitFor(() -> quiet() && System.currentTimeMillis() / 1000 > closed);
        JSONArray list = call("GET", spans, me.accessToken, null).getJSONObject("data").getJSONArray("lecturerList");
        assertEquals(me.id, list.getJSONObject(0).getString("userId"));
        assertEquals(1, list.size());
        assertTrue(list.getJSONObject(0).getLongValue("endTime") < System.currentTimeMillis() / 1000);
    }

    @Test
    public void enteringFailsWithoutTheImGroupOrWithAWrongPassword() {
        JSONObject owner = other(), room = room(owner.getString("accessToken"));
        LoginBean.Data me = appUser();
        AudienceRoomActivity a = enter(AudienceRoomActivity.class, room).get();
        waitFor(a::isFinishing);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("进房失败[10010]"));
        // A wrong password: the server's refusal is shown and the room closes.
        JSONObject locked = call("POST", C + "/chatRoom/addChatRoom", owner.getString("accessToken"), new JSONObject().fluentPut("roomName", "锁")
                .fluentPut("roomInfo", "i").fluentPut("roomImg", "x.png").fluentPut("infoTypeList", List.of("科技"))
                .fluentPut("roomEncryptFlag", 1).fluentPut("roomSecret", "1234")).getJSONObject("data");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new CheckJoinRoom().joinRoom(locked.getIntValue("roomId"), host, "锁");
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.pwd_edit) != null);
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.pwd_edit)).setText("0000");
        ShadowDialog.getLatestDialog().findViewById(R.id.enter_bt).performClick();
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        AudienceRoomActivity b = Robolectric.buildActivity(AudienceRoomActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        waitFor(b::isFinishing);
        assertEquals("错误码:400 错误信息：房间密码错误", ShadowToast.getTextOfLatestToast());
        // The owner's own room, whose IM group id another user already holds: shown, and the room closes.
        JSONObject mine = room(me.accessToken);
        im(owner, "group/create", "groupId", mine.getString("roomNo"));
        AnchorRoomActivity c = enter(AnchorRoomActivity.class, mine).get();
        waitFor(c::isFinishing);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("创建房间失败[10021]"));
    }

    @Test
    public void memberSheetFollowsThenTheOwnerEndsTheRoom() {
        JSONObject owner = other(), room = ownedRoom(owner);
        String oname = owner.getString("nickname"), state = "/zalvivex-service-user/rest/userFollow/followState/" + owner.getString("id");
        LoginBean.Data me = appUser();
        call("GET", "/zalvivex-service-user/rest/userFollow/add/" + me.id, owner.getString("accessToken"), null);
        AudienceRoomActivity a = enter(AudienceRoomActivity.class, room).get();
        waitFor(() -> names(a, SEATS).contains(oname));
        // No owner's actions for a listener; the owner follows them: state 2 shows as not followed.
        item(a, SEATS, oname).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        TextView follow = sheet.findViewById(R.id.follow_tv);
        assertTrue(!sheet.findViewById(R.id.admin_layout).isShown());
        waitFor(() -> "关注".equals(text(follow)) && follow.isShown());
        follow.performClick();
        waitFor(() -> "已关注".equals(text(follow)));
        assertEquals(3, call("GET", state, me.accessToken, null).getIntValue("data"));
        follow.performClick();
        waitFor(() -> "关注".equals(text(follow)));
        assertEquals(2, call("GET", state, me.accessToken, null).getIntValue("data"));
        // The owner dissolves the room: the listener's room closes.
        im(owner, "group/dismiss", "groupId", room.getString("roomNo"));
        waitFor(a::isFinishing);
    }
}
