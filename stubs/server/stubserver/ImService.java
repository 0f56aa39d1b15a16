// Stand-in for the Tencent IM service: logins checked by UserSig, groups with members and attributes, invitations and
// a queue of events per user that the stubs/imsdk client polls. Every call: POST /im/<path> with JSON, reply {code, desc, data}.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

public class ImService {
    private static class Group {
        String owner;
        final Set<String> members = new LinkedHashSet<>();
        final Map<String, String> attrs = new LinkedHashMap<>();
    }

    private final Map<String, String> tokens = new HashMap<>();        // token -> userId
    private final Map<String, JSONObject> profiles = new HashMap<>();  // userId -> {userId, nickname, faceUrl}
    private final Map<String, JSONArray> queues = new HashMap<>();     // logged-in userId -> pending events
    private final Map<String, Group> groups = new HashMap<>();
    private final Map<String, String[]> invites = new HashMap<>();     // id -> {inviter, invitee}

    public static void register(HttpServer server) {
        ImService im = new ImService();
        server.createContext("/im/", im::serve);
    }

    private void serve(HttpExchange ex) throws IOException {
        String out;
        try (InputStream in = ex.getRequestBody()) {
            JSONObject q = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            synchronized (this) {
                out = JSON.toJSONString(handle(ex.getRequestURI().getPath().substring(4), q == null ? new JSONObject() : q),
                        SerializerFeature.DisableCircularReferenceDetect);
            }
        } catch (Exception e) {
            out = JSON.toJSONString(reply(-1, String.valueOf(e), null));
        }
        byte[] b = out.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, b.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(b);
        }
    }

    private static JSONObject reply(int code, String desc, Object data) {
        return new JSONObject().fluentPut("code", code).fluentPut("desc", desc).fluentPut("data", data);
    }

    private static JSONObject ok(Object data) {
        return reply(0, "ok", data);
    }

    private JSONObject profile(String userId) {
        return profiles.computeIfAbsent(userId, k -> new JSONObject().fluentPut("userId", k));
    }

    private static JSONObject event(String type, String groupId) {
        return new JSONObject().fluentPut("type", type).fluentPut("groupId", groupId);
    }

    private void push(String userId, JSONObject event) {
        JSONArray q = queues.get(userId);
        // Events for a user who is not logged in are dropped here, whereas the real service stores
        // messages for members who are offline.
        if (q != null) q.add(event);
    }

    private void broadcast(Group g, String except, JSONObject event) {
        for (String m : g.members) if (!m.equals(except)) push(m, event);
    }

    private JSONObject handle(String path, JSONObject q) {
        if (path.equals("login")) {
            String user = q.getString("userId");
            // The signature is checked with no expiry time, unlike the real service, which rejects
            // an expired UserSig.
            if (!UserSig.verify(q.getLongValue("appId"), user, q.getString("userSig"))) return reply(70001, "userSig invalid", null);
            tokens.values().remove(user);
            String token = UUID.randomUUID().toString();
            tokens.put(token, user);
            queues.put(user, new JSONArray());
            profile(user);
            return ok(new JSONObject().fluentPut("token", token));
        }
        String me = tokens.get(q.getString("token"));
        if (me == null) return reply(6014, "not logged in", null);
        String gid = q.getString("groupId");
        Group g = gid == null ? null : groups.get(gid);
        switch (path) {
            case "logout":
                tokens.remove(q.getString("token"));
                queues.remove(me);
                return ok(null);
            case "poll":
                return ok(queues.put(me, new JSONArray()));
            case "profile":
                profile(me).fluentPut("nickname", q.getString("nickname")).fluentPut("faceUrl", q.getString("faceUrl"));
                return ok(null);
            case "users": {
                JSONArray list = new JSONArray();
                for (Object id : q.getJSONArray("userIds")) list.add(profile(String.valueOf(id)));
                return ok(list);
            }
            case "invite":
                // Invitations here never time out and cannot be cancelled, unlike the real
                // signaling invitations, which take a timeout.
                invites.put(q.getString("id"), new String[]{me, q.getString("invitee")});
                push(q.getString("invitee"), event("invite", gid).fluentPut("id", q.getString("id"))
                        .fluentPut("from", me).fluentPut("data", q.getString("data")));
                return ok(null);
            case "invite/accept":
            case "invite/reject": {
                String[] iv = invites.get(q.getString("id"));
                if (iv == null || !me.equals(iv[1])) return reply(10004, "no such invitation", null);
                invites.remove(q.getString("id"));
                push(iv[0], event(path.endsWith("accept") ? "accepted" : "rejected", null)
                        .fluentPut("id", q.getString("id")).fluentPut("from", me));
                return ok(null);
            }
            case "group/create":
                if (g == null) {
                    g = new Group();
                    g.owner = me;
                    JSONObject attrs = q.getJSONObject("attrs");
                    if (attrs != null) for (String k : attrs.keySet()) g.attrs.put(k, attrs.getString(k));
                    groups.put(gid, g);
                } else if (!me.equals(g.owner)) {
                    return reply(10021, "group id already used", null);
                }
                // the owner is a member at once, as on join
            case "group/join":
                if (g == null) return reply(10010, "group not found", null);
                if (g.members.add(me)) broadcast(g, me, event("memberEnter", gid).fluentPut("user", profile(me)));
                return ok(new JSONObject(new LinkedHashMap<>(g.attrs)));
        }
        if (g == null || !g.members.contains(me)) return reply(10007, "not a member of the group", null);
        switch (path) {
            case "group/quit":
                g.members.remove(me);
                broadcast(g, me, event("memberLeave", gid).fluentPut("user", profile(me)));
                return ok(null);
            case "group/dismiss":
                if (!me.equals(g.owner)) return reply(10007, "only the owner dismisses the group", null);
                groups.remove(gid);
                broadcast(g, me, event("dismissed", gid));
                return ok(null);
            case "group/members": {
                JSONArray list = new JSONArray();
                for (String m : g.members) list.add(profile(m));
                return ok(list);
            }
            case "group/attrs": {
                JSONObject expected = q.getJSONObject("expected");
                if (expected != null) {
                    for (String k : expected.keySet()) {
                        if (!Objects.equals(g.attrs.get(k), expected.getString(k))) return reply(10056, "attribute " + k + " changed", null);
                    }
                }
                JSONObject attrs = q.getJSONObject("attrs");
                for (String k : attrs.keySet()) g.attrs.put(k, attrs.getString(k));
                broadcast(g, null, event("attrs", gid).fluentPut("attrs", new LinkedHashMap<>(g.attrs)));
                return ok(null);
            }
            case "group/msg":
                broadcast(g, me, event("msg", gid).fluentPut("user", profile(me))
                        .fluentPut("text", q.getString("text")).fluentPut("custom", q.getString("custom")));
                return ok(null);
        }
        return reply(404, "unknown path " + path, null);
    }
}
