// Stand-in for Tencent IM's V2TIMManager (com.tencent.imsdk.v2): a client of the stand-in server's IM service
// (POST JSON to <zalvivex.server>/im/...), which polls its event queue and calls back on the main thread.
package com.tencent.imsdk.v2;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class V2TIMManager {
    public static final int V2TIM_STATUS_LOGINED = 1;
    public static final int V2TIM_STATUS_LOGOUT = 3;

    private static final V2TIMManager sInstance = new V2TIMManager();
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "im-client");
        t.setDaemon(true);
        return t;
    });
    private volatile String mToken;
    private volatile String mUser;
    private volatile V2TIMListener mListener;

    public static V2TIMManager getInstance() {
        return sInstance;
    }

    public String getLoginUser() {
        return mUser;
    }

    /**
     * Never gives the library's logging-in status: this stays LOGOUT until the server's login
     * reply sets mUser, then turns LOGINED at once.
     */
    public int getLoginStatus() {
        return mUser != null ? V2TIM_STATUS_LOGINED : V2TIM_STATUS_LOGOUT;
    }

    public void setListener(V2TIMListener listener) {
        mListener = listener;
    }

    /**
     * Takes the app id on every login, whereas the library takes it once in initSDK.
     */
    public void login(long appId, String userId, String userSig, V2TIMCallback cb) {
        send("login", body("appId", appId, "userId", userId, "userSig", userSig), data -> {
            String token = ((JSONObject) data).getString("token");
            mToken = token;
            mUser = userId;
            poll(token);
            return null;
        }, wrap(cb));
    }

    public void logout(V2TIMCallback cb) {
        send("logout", body(), data -> mToken = mUser = null, wrap(cb));
        mExecutor.execute(() -> mToken = mUser = null);
    }

    public void setSelfInfo(String nickname, String faceUrl, V2TIMCallback cb) {
        send("profile", body("nickname", nickname, "faceUrl", faceUrl), data -> null, wrap(cb));
    }

    public void getUsersInfo(List<String> userIds, V2TIMValueCallback<List<V2TIMUserInfo>> cb) {
        send("users", body("userIds", userIds), V2TIMManager::users, cb);
    }

    /** Creates the group with its attributes, or rejoins it if this user owns it; gives its attributes. */
    public void createGroup(String groupId, Map<String, String> attrs, V2TIMValueCallback<Map<String, String>> cb) {
        // Unlike the library's createGroup, which takes a group type and name and gives back the
        // group id, this takes the attributes and gives them back.
        send("group/create", body("groupId", groupId, "attrs", attrs), V2TIMManager::attrs, cb);
    }

    public void joinGroup(String groupId, V2TIMValueCallback<Map<String, String>> cb) {
        // Gives the group's attributes, where the library's joinGroup takes a join message and
        // only reports success.
        send("group/join", body("groupId", groupId), V2TIMManager::attrs, cb);
    }

    public void quitGroup(String groupId, V2TIMCallback cb) {
        send("group/quit", body("groupId", groupId), data -> null, wrap(cb));
    }

    public void dismissGroup(String groupId, V2TIMCallback cb) {
        send("group/dismiss", body("groupId", groupId), data -> null, wrap(cb));
    }

    public void getGroupMembers(String groupId, V2TIMValueCallback<List<V2TIMUserInfo>> cb) {
        send("group/members", body("groupId", groupId), V2TIMManager::users, cb);
    }

    /** Sets the given attributes only if each key of expected still has that value (null: absent). */
    public void setGroupAttributes(String groupId, Map<String, String> attrs, Map<String, String> expected, V2TIMCallback cb) {
        // The expected-value condition has no counterpart in the library's setGroupAttributes,
        // which takes only the group and the attributes.
        send("group/attrs", body("groupId", groupId, "attrs", attrs, "expected", expected), data -> null, wrap(cb));
    }

    public void sendGroupCustomMessage(String groupId, String custom, V2TIMCallback cb) {
        send("group/msg", body("groupId", groupId, "custom", custom), data -> null, wrap(cb));
    }

    /** Returns the invitation's id at once. */
    public String invite(String invitee, String groupId, String data, V2TIMCallback cb) {
        // The library's invite is on V2TIMSignalingManager and takes a timeout after which the
        // invitation expires. Here no timeout is taken, and the id comes from a random UUID made
        // locally before the server is asked.
        String id = UUID.randomUUID().toString();
        send("invite", body("id", id, "invitee", invitee, "groupId", groupId, "data", data), d -> null, wrap(cb));
        return id;
    }

    public void accept(String inviteId, V2TIMCallback cb) {
        send("invite/accept", body("id", inviteId), data -> null, wrap(cb));
    }

    public void reject(String inviteId, V2TIMCallback cb) {
        send("invite/reject", body("id", inviteId), data -> null, wrap(cb));
    }

    private interface Result {
        Object apply(Object data);
    }

    private static Object users(Object data) {
        return ((JSONArray) data).toJavaObject(new TypeReference<List<V2TIMUserInfo>>() {});
    }

    private static Object attrs(Object data) {
        return ((JSONObject) data).toJavaObject(new TypeReference<Map<String, String>>() {});
    }

    private static JSONObject body(Object... kv) {
        JSONObject o = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    private static V2TIMValueCallback<Object> wrap(V2TIMCallback cb) {
        return cb == null ? null : new V2TIMValueCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                cb.onSuccess();
            }

            @Override
            public void onError(int code, String desc) {
                cb.onError(code, desc);
            }
        };
    }

    @SuppressWarnings("unchecked")
    private void send(String path, JSONObject body, Result result, V2TIMValueCallback<?> cb) {
        mExecutor.execute(() -> {
            int code;
            String desc;
            Object value = null;
            try {
                JSONObject r = post(path, body);
                code = r.getIntValue("code");
                desc = r.getString("desc");
                if (code == 0) value = result.apply(r.get("data"));
            } catch (Exception e) {
                code = -1;
                desc = String.valueOf(e);
            }
            if (cb == null) return;
            int c = code;
            String d = desc;
            Object v = value;
            V2TIMValueCallback<Object> callback = (V2TIMValueCallback<Object>) cb;
            main(() -> {
                if (c == 0) callback.onSuccess(v);
                else callback.onError(c, d);
            });
        });
    }

    private JSONObject post(String path, JSONObject body) throws Exception {
        if (!"login".equals(path)) body.put("token", mToken);
        URL url = new URL(System.getProperty("zalvivex.server", "https://app.service.example") + "/im/" + path);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        try (OutputStream out = conn.getOutputStream()) {
            out.write(body.toJSONString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = conn.getInputStream()) {
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } finally {
            conn.disconnect();
        }
    }

    private static void main(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** Polls the event queue every 300 ms while this login lasts. */
    private void poll(String token) {
        Thread t = new Thread(() -> {
            while (token.equals(mToken)) {
                try {
                    JSONObject r = post("poll", body());
                    if (r.getIntValue("code") != 0) break;
                    for (Object e : r.getJSONArray("data")) main(() -> dispatch((JSONObject) e));
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    break;
                } catch (Exception e) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException ie) {
                        break;
                    }
                }
            }
        }, "im-poll");
        t.setDaemon(true);
        t.start();
    }

    private void dispatch(JSONObject e) {
        V2TIMListener l = mListener;
        if (l == null) return;
        String g = e.getString("groupId");
        V2TIMUserInfo user = e.getObject("user", V2TIMUserInfo.class);
        switch (e.getString("type")) {
            case "memberEnter":
                l.onMemberEnter(g, user);
                break;
            case "memberLeave":
                l.onMemberLeave(g, user);
                break;
            case "dismissed":
                l.onGroupDismissed(g);
                break;
            case "attrs":
                l.onGroupAttributeChanged(g, (Map<String, String>) attrs(e.get("attrs")));
                break;
            case "msg":
                l.onRecvGroupMessage(g, user, e.getString("text"), e.getString("custom"));
                break;
            case "invite":
                l.onReceiveNewInvitation(e.getString("id"), e.getString("from"), g, e.getString("data"));
                break;
            case "accepted":
                l.onInviteeAccepted(e.getString("id"), e.getString("from"));
                break;
            case "rejected":
                l.onInviteeRejected(e.getString("id"), e.getString("from"));
                break;
        }
    }
}
