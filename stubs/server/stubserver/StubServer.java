// Stand-in for the app's backend (the zalvivex-service-user and zalvivex-service-chat REST services), state in memory.
package stubserver;

import static java.nio.charset.StandardCharsets.UTF_8;
import static java.util.stream.Collectors.toList;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * Runs a loopback HTTP server that answers the user and chat REST paths from in-memory maps.
 * handle() serves paths under /files/ through file(); any other path is matched against the routes
 * that routes() registered, in order, and the first route whose pattern and method fit wins. For
 * routes that need it, the accessToken header is checked against tokens issued by tokens(). The
 * handler then runs while holding the server's lock, and its result or Fail is wrapped in a
 * status/message/data JSON envelope, sent with HTTP 200 whenever a route matched and 404 when none
 * did. A room goes from CREATED to STARTING through live(), at creation for group rooms or when
 * the owner asks for a room number for meetings, and to END through chatRoomIMState. Each start
 * adds a Session with a fresh room number.
 */
public class StubServer {
    private static final String U = "/zalvivex-service-user/rest", C = "/zalvivex-service-chat/rest";
    /** RoomStateEnum: CREATED, STARTING (live), END. FollowStateEnum: +1 I follow them, +2 they follow me. */
    static final int CREATED = 0, STARTING = 1, END = 2;
    private static final long ACCESS_TTL = Long.getLong("stub.accessTtl", 7200), REFRESH_TTL = Long.getLong("stub.refreshTtl", 30 * 86400L), SMS_TTL = 300;
    /** The room type dictionary (chat_info_type): the one thing a fresh backend holds. */
    private static final List<String> TYPES = List.of("科技", "财经", "教育", "文化", "娱乐", "生活");
    private static final String HOT = "热门";

    private final HttpServer server;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stub-server");
        t.setDaemon(true);
        return t;
    });
    private final List<Route> routes = new ArrayList<>();
    private final SecureRandom rnd = new SecureRandom();
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<Integer, Room> rooms = new LinkedHashMap<>();
    private final Map<String, Tok> access = new HashMap<>(), refresh = new HashMap<>();
    private final Map<String, String[]> sms = new HashMap<>(); // phone -> {code, expiry}
    private final Map<String, String> inbox = new HashMap<>(); // phone -> last code sent to it
    private final Map<String, Object[]> files = new HashMap<>(); // name -> {content type, bytes}
    private final Map<String, Integer> shares = new HashMap<>(); // share key -> room id
    private final Map<String, String> shareKeys = new HashMap<>(); // "user:room" -> share key
    private final Edges follows = new Edges(), collects = new Edges();
    private int nextUser = 10001, nextRoom = 1, nextRoomNo = 100001, nextFile = 1;

    static class User {
        int id;
        String phone, nickname, avatarImg, userProfile, pwd;
    }

    record Tok(int user, long exp) {
    }

    static class Session {
        int no;
        long start, end;
        final Set<Integer> members = new LinkedHashSet<>();
        final List<long[]> spans = new ArrayList<>(); // {user, start, end or 0 while open}
    }

    static class Room {
        int id, owner, type, record, state;
        boolean locked;
        String name, info, img, audio, secret;
        long start, end;
        List<String> types;
        final List<Object> agenda = new ArrayList<>();
        final List<Integer> lecturers = new ArrayList<>();
        final Set<Integer> admitted = new HashSet<>(), appointed = new LinkedHashSet<>(), joined = new LinkedHashSet<>();
        final List<Session> sessions = new ArrayList<>();
    }

    interface H {
        Object run(Req q) throws Exception;
    }

    record Route(String method, Pattern path, boolean auth, H h) {
    }

    static class Fail extends RuntimeException {
        final int status;

        Fail(int status, String message) {
            super(message, null, false, false);
            this.status = status;
        }
    }

    /** Follow or collect edges (a -> b) in the order they were made. */
    static final class Edges {
        private final List<int[]> l = new ArrayList<>();

        boolean has(int a, int b) {
            return l.stream().anyMatch(e -> e[0] == a && e[1] == b);
        }

        void add(int a, int b) {
            if (!has(a, b)) l.add(new int[]{a, b});
        }

        void remove(int a, int b) {
            l.removeIf(e -> e[0] == a && e[1] == b);
        }

        List<Integer> from(int a) {
            return pick(e -> e[0] == a, 1);
        }

        List<Integer> to(int b) {
            return pick(e -> e[1] == b, 0);
        }

        private List<Integer> pick(Predicate<int[]> f, int k) {
            List<Integer> r = new ArrayList<>();
            for (int i = l.size() - 1; i >= 0; i--) if (f.test(l.get(i))) r.add(l.get(i)[k]);
            return r;
        }
    }

    static final class Req {
        final HttpExchange ex;
        final Matcher m;
        final byte[] body;
        User me;
        private JSONObject json;

        Req(HttpExchange ex, Matcher m, byte[] body) {
            this.ex = ex;
            this.m = m;
            this.body = body;
        }

        String p(int i) {
            return m.group(i);
        }

        JSONObject b() {
            if (json == null) {
                String s = new String(body, UTF_8).trim();
                try {
                    json = s.startsWith("{") ? JSON.parseObject(s) : new JSONObject();
                } catch (RuntimeException e) {
                    throw new Fail(400, "请求格式错误");
                }
            }
            return json;
        }

        /** A field of the JSON body, else a query parameter. */
        String str(String k) {
            String v = b().getString(k), query = ex.getRequestURI().getRawQuery();
            if (v == null && query != null) for (String kv : query.split("&")) {
                String[] a = kv.split("=", 2);
                if (a[0].equals(k)) return URLDecoder.decode(a.length > 1 ? a[1] : "", UTF_8);
            }
            return v;
        }

        String base() {
            String h = ex.getRequestHeaders().getFirst("Host");
            return "http://" + (h != null ? h : "127.0.0.1:" + ex.getLocalAddress().getPort());
        }
    }

    private StubServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setExecutor(pool);
        server.createContext("/", this::handle);
        routes();
        ImService.register(server);
        server.start();
    }

    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) {
        StubServer s = start(Integer.getInteger("stub.port", 8089));
        System.out.println("[stub-server] listening on http://" + s.server.getAddress().getHostString() + ":" + s.port());
    }

    private void on(String method, String path, boolean auth, H h) {
        routes.add(new Route(method, Pattern.compile(path), auth, h));
    }

    private void routes() {
        // Stand-in only: the phone's inbox.
        on("GET", "/stub/smsCode", false, q -> {
            String c = inbox.get(q.str("phone"));
            if (c == null) throw new Fail(404, "该手机号没有收到验证码");
            return c;
        });
        on("GET", U + "/sms/smsCode/([^/]+)/([^/]+)", false, q -> {
            parse(q.p(1));
            String phone = q.p(2);
            if (!phone.matches("1\\d{10}")) throw new Fail(400, "请输入正确的手机号");
            String code = String.format("%06d", rnd.nextInt(1000000));
            sms.put(phone, new String[]{code, "" + (now() + SMS_TTL)});
            inbox.put(phone, code);
            System.out.println("[stub-server] SMS code for " + phone + ": " + code);
            return null;
        });
        on("POST", U + "/userInfo/smsCode/user", false, q -> {
            String phone = q.str("phone"), code = q.str("smsCode");
            if (empty(phone)) throw new Fail(400, "请输入手机号");
            if (empty(code)) throw new Fail(400, "请输入验证码");
            String[] s = sms.get(phone);
            if (s == null || !s[0].equals(code.trim())) throw new Fail(400, "验证码错误");
            if (parse(s[1]) < now()) throw new Fail(400, "验证码已过期，请重新获取");
            sms.remove(phone);
            User u = users.values().stream().filter(x -> x.phone.equals(phone)).findFirst().orElse(null);
            boolean isNew = u == null;
            if (isNew) {
                u = new User();
                u.id = nextUser++;
                u.phone = phone;
                u.nickname = "用户" + phone.substring(7);
                users.put(u.id, u);
            }
            JSONObject d = self(u);
            d.put("regFlag", isNew);
            d.putAll(tokens(u.id, null));
            return d;
        });
        on("POST", U + "/userInfo/refreshToken", false, q -> {
            String r = q.str("refreshToken");
            Tok t = r == null ? null : refresh.get(r);
            if (t == null || t.exp <= now()) throw new Fail(704, "登录已过期，请重新登录");
            return tokens(t.user, r);
        });
        on("POST", U + "/userInfo/updateUser", true, q -> {
            String n = q.str("nickname"), a = q.str("avatarImg"), p = q.str("userProfile");
            if (n != null && empty(n)) throw new Fail(400, "昵称不能为空");
            if (n != null) q.me.nickname = n.trim();
            if (a != null) q.me.avatarImg = a;
            if (p != null) q.me.userProfile = p;
            return self(q.me);
        });
        on("POST", U + "/userInfo/uploadImg/([^/]+)", true, q -> store(q, "img", "img" + parse(q.p(1))));
        on("GET", U + "/userInfo/userInfo/([^/]+)", true, q -> {
            User u = user(q.p(1));
            return o("userDTO", u == q.me ? self(u) : pub(u), "fansCount", follows.to(u.id).size(), "followCount", follows.from(u.id).size());
        });
        on("*", U + "/userInfo/modifyPW", true, q -> {
            String old = q.str("oldPwd"), n = q.str("newPwd"), re = q.str("reNewPwd");
            if (empty(n)) throw new Fail(400, "请输入新密码");
            if (re != null && !re.equals(n)) throw new Fail(400, "两次输入的新密码不一致");
            if (q.me.pwd != null && !q.me.pwd.equals(hash(q.me, old))) throw new Fail(400, "原密码错误");
            q.me.pwd = hash(q.me, n);
            return null;
        });
        on("POST", U + "/userInfo/searchUserPage", true, q -> {
            String s = lower(q.str("data"));
            return page(q, users.values().stream().filter(u -> u != q.me && !s.isEmpty() && lower(u.nickname).contains(s)).map(u -> card(u, q.me)));
        });
        on("GET", U + "/userFollow/add/([^/]+)", true, q -> {
            User u = user(q.p(1));
            if (u == q.me) throw new Fail(400, "不能关注自己");
            follows.add(q.me.id, u.id);
            return followState(q.me.id, u.id);
        });
        on("GET", U + "/userFollow/cancelFollow/([^/]+)", true, q -> {
            User u = user(q.p(1));
            follows.remove(q.me.id, u.id);
            return followState(q.me.id, u.id);
        });
        on("GET", U + "/userFollow/followState/([^/]+)", true, q -> followState(q.me.id, user(q.p(1)).id));
        on("POST", U + "/userFollow/(fans|follow|friend)UsersPage", true, q -> {
            int id = user(q.str("data")).id;
            List<Integer> l = q.p(1).equals("fans") ? follows.to(id) : follows.from(id);
            if (q.p(1).equals("friend")) l.retainAll(follows.to(id));
            return page(q, l.stream().map(i -> card(users.get(i), q.me)));
        });
        on("GET", U + "/userFollow/suggestFollowUser", true, q -> users.values().stream()
                .filter(u -> u != q.me && !follows.has(q.me.id, u.id))
                .sorted(Comparator.comparingInt((User u) -> -follows.to(u.id).size()).thenComparingInt(u -> u.id))
                .limit(10).map(u -> card(u, q.me)).collect(toList()));

        on("GET", C + "/chatRoom/userSig", true, q -> o("userSig", UserSig.sign("" + q.me.id), "appId", "" + UserSig.SDK_APP_ID));
        on("GET", C + "/sysDict/dict/([^/]+)", true, q -> {
            if (!q.p(1).equals("chat_info_type")) throw new Fail(404, "字典不存在");
            return TYPES;
        });
        on("POST", C + "/chatRoom/uploadAudio", true, q -> store(q, "audio", "audio"));
        on("POST", C + "/chatRoom/add(ChatRoom|Meeting)", true, this::create);
        on("GET", C + "/chatRoom/roomNo/([^/]+)", true, q -> {
            Room r = own(q, q.p(1));
            if (r.state == END) throw new Fail(400, "直播已结束");
            if (r.state == CREATED) live(r);
            return last(r).no;
        });
        on("POST", C + "/chatRoom/voiceRoomState", true, q -> {
            Session s = session(own(q, q.str("roomId")), q.str("roomNo"));
            if (s.end > 0) throw new Fail(400, "直播已结束");
            return null;
        });
        on("GET", C + "/chatRoom/chatRoomIMState/([^/]+)/([^/]+)", true, q -> {
            Room r = own(q, q.p(1));
            Session s = session(r, q.p(2));
            if (s.end == 0) {
                s.end = r.end = now();
                r.state = END;
                for (long[] sp : s.spans) if (sp[2] == 0) sp[2] = s.end;
            }
            return null;
        });
        on("GET", C + "/chatRoomAutoAddMember/chatRoomMember/([^/]+)/([^/]+)", true, q -> {
            Room r = room(q.p(1));
            if (r.sessions.isEmpty()) return List.of(); // not started yet: no room number, no members
            return session(r, q.p(2)).members.stream().filter(i -> i != r.owner).map(users::get)
                    .map(u -> o("accountId", "" + u.id, "faceUrl", nz(u.avatarImg), "nickname", nz(u.nickname))).collect(toList());
        });
        on("GET", C + "/chatRoom/viewRoomUserState/([^/]+)", true, q -> room(q, room(q.p(1))));
        on("POST", C + "/chatRoom/roomDetail", true, q -> {
            Room r = room(q.str("roomId"));
            admit(r, q.me, q.str("roomSecret"));
            return room(q, r);
        });
        on("POST", C + "/chatUser/joinRoom", true, q -> {
            Room r = room(q.str("roomId"));
            Session s = session(r, q.str("roomNo"));
            if (s.end > 0) throw new Fail(400, "直播已结束");
            admit(r, q.me, q.str("roomSecret"));
            s.members.add(q.me.id);
            if (q.me.id != r.owner) r.joined.add(q.me.id);
            return null;
        });
        on("POST", C + "/chatUser/roomAppointment", true, q -> {
            Room r = room(q.str("roomId"));
            if (r.state != CREATED) throw new Fail(400, r.state == END ? "直播已结束" : "直播已开始");
            if (r.owner == q.me.id) throw new Fail(400, "不能预约自己的房间");
            admit(r, q.me, q.str("roomSecret"));
            r.appointed.add(q.me.id);
            return null;
        });
        on("POST", C + "/chatRoom/chatRoomPage", true, q -> {
            String t = q.str("data");
            return page(q, ranked().filter(r -> empty(t) || HOT.equals(t) || r.types.contains(t)).map(r -> room(q, r)));
        });
        on("POST", C + "/chatRoom/myChatRoomPage/([^/]+)", true, q -> {
            int u = user(q.str("data")).id;
            return page(q, rooms.values().stream().filter(r -> r.owner == u).sorted(Comparator.comparingInt((Room r) -> -r.id)).map(r -> room(q, r)));
        });
        on("POST", C + "/collectInfo/collectChatRoomPage", true, q ->
                page(q, collects.from(user(q.str("data")).id).stream().map(i -> room(q, rooms.get(i)))));
        on("POST", C + "/chatRoom/searchRoomPage", true, q -> {
            String s = lower(q.str("data"));
            return page(q, ranked().filter(r -> !s.isEmpty() && (lower(r.name).contains(s) || account(r).equals(s))).map(r -> room(q, r)));
        });
        on("GET", C + "/chatRoom/suggestChatRoom", true, q -> ranked().filter(r -> r.state != END).limit(6).map(r -> room(q, r)).collect(toList()));
        on("GET", C + "/collectInfo/add/([^/]+)", true, q -> {
            collects.add(q.me.id, room(q.p(1)).id);
            return null;
        });
        on("GET", C + "/collectInfo/cancelCollectByRid/([^/]+)", true, q -> {
            collects.remove(q.me.id, room(q.p(1)).id);
            return null;
        });
        on("GET", C + "/collectInfo/collectState/([^/]+)", true, q -> collects.has(q.me.id, room(q.p(1)).id));
        on("POST", C + "/chatAudioTimeView/add/([^/]+)", true, q -> {
            Session s = session(room(q.str("roomId")), q.str("roomNo"));
            if (s.end > 0) throw new Fail(400, "直播已结束");
            long st = parse(q.p(1)), en = q.b().getLongValue("endTime");
            long[] sp = s.spans.stream().filter(x -> x[0] == q.me.id && x[1] == st).findFirst().orElse(null);
            if (sp == null) s.spans.add(sp = new long[]{q.me.id, st, 0});
            if (en > 0 && en < st) throw new Fail(400, "结束时间早于开始时间");
            if (en > 0) sp[2] = en;
            return null;
        });
        on("GET", C + "/chatRoom/chatRoomAudio/([^/]+)/([^/]+)", true, q -> {
            Room r = room(q.p(1));
            Session s = session(r, q.p(2));
            long end = s.end > 0 ? s.end : now();
            String rec = recording(q, r, s);
            return o("lecturerList", s.spans.stream().map(x -> o("userId", "" + x[0], "startTime", x[1], "endTime", x[2] > 0 ? x[2] : end)).collect(toList()),
                    "audioRecordUrlList", rec == null ? List.of() : List.of(rec));
        });
        on("POST", C + "/shareInfo/add", true, q -> {
            Room r = room(q.str("sourceId"));
            return shareKeys.computeIfAbsent(q.me.id + ":" + r.id, k -> {
                String key;
                do key = token(8); while (shares.containsKey(key));
                shares.put(key, r.id);
                return key;
            });
        });
        on("GET", C + "/shareInfo/info/([^/]+)", true, q -> {
            Integer id = shares.get(q.p(1));
            if (id == null) throw new Fail(404, "分享内容不存在");
            return room(q, rooms.get(id));
        });
    }

    private Object create(Req q) {
        JSONObject b = q.b();
        boolean group = q.p(1).equals("ChatRoom");
        Room r = new Room();
        r.name = b.getString("roomName");
        r.info = b.getString("roomInfo");
        r.img = b.getString("roomImg");
        if (empty(r.name)) throw new Fail(400, "请填写房间标题");
        if (empty(r.info)) throw new Fail(400, "请填写房间简介");
        if (empty(r.img)) throw new Fail(400, "请填写房间封面");
        JSONArray types = b.getJSONArray("infoTypeList");
        r.types = types == null ? List.of() : types.toJavaList(String.class);
        if (r.types.isEmpty()) throw new Fail(400, "请选择类型");
        if (!TYPES.containsAll(r.types)) throw new Fail(400, "房间类型不存在");
        r.locked = b.getIntValue("roomEncryptFlag") == 1;
        r.secret = b.getString("roomSecret");
        if (r.locked && empty(r.secret)) throw new Fail(400, "请设置房间密码");
        r.record = b.getIntValue("recordState");
        r.audio = b.getString("audioUrl");
        r.type = group ? 2 : 1;
        r.owner = q.me.id;
        r.lecturers.add(r.owner);
        JSONArray ids = b.getJSONArray("userIdList");
        if (ids != null) for (Object i : ids) {
            int id = user(String.valueOf(i)).id;
            if (!r.lecturers.contains(id)) r.lecturers.add(id);
        }
        JSONArray agenda = b.getJSONArray("chatAgendaList");
        if (agenda != null) for (int i = 0; i < agenda.size(); i++) {
            JSONObject a = agenda.getJSONObject(i);
            if (a != null) r.agenda.add(o("agendaName", a.getString("agendaName"), "agendaStartTime", a.getLongValue("agendaStartTime"),
                    "agendaEndTime", a.getLongValue("agendaEndTime"), "agendaImg", a.getString("agendaImg")));
        }
        if (!group) {
            r.start = b.getLongValue("startTime");
            r.end = b.getLongValue("endTime");
            if (r.start <= 0) throw new Fail(400, "请选择开始时间");
            if (r.end <= r.start) throw new Fail(400, "请选择结束时间");
        }
        r.id = nextRoom++;
        rooms.put(r.id, r);
        if (group) live(r);
        return o("roomId", r.id, "roomNo", group ? last(r).no : 0);
    }

    /** A new live session with its own room number. */
    private void live(Room r) {
        Session s = new Session();
        s.no = nextRoomNo++;
        s.start = r.start = now();
        r.sessions.add(s);
        r.state = STARTING;
    }

    private JSONObject room(Req q, Room r) {
        List<Integer> aud = audience(r);
        String rec = r.sessions.isEmpty() ? null : recording(q, r, last(r));
        return o("id", r.id, "roomId", r.id, "userId", r.owner, "roomAccount", account(r), "roomName", r.name, "roomInfo", r.info,
                "roomImg", r.img, "infoType", String.join(",", r.types), "infoTypeList", r.types, "roomType", r.type, "state", r.state,
                "startTime", r.start, "endTime", r.end, "audioUrl", r.audio, "recordState", r.record, "roomEncryptFlag", r.locked ? 1 : 0,
                "roomNoList", r.sessions.stream().map(s -> o("roomNo", s.no, "state", s.end > 0 ? END : STARTING)).collect(toList()),
                "lecturerList", members(lecturers(r)), "audienceList", members(aud), "audienceCount", aud.size(),
                "collectCount", collects.to(r.id).size(), "chatAgendaList", r.agenda, "audioRecordUrl", rec,
                "userType", r.owner == q.me.id ? 1 : 0, "pwFlag", needPwd(r, q.me), "roomUserFlag", r.appointed.contains(q.me.id));
    }

    /** Owner, invited speakers, then whoever spoke in a session. */
    private List<Integer> lecturers(Room r) {
        List<Integer> l = new ArrayList<>(r.lecturers);
        for (Session s : r.sessions) for (long[] sp : s.spans) if (!l.contains((int) sp[0])) l.add((int) sp[0]);
        return l;
    }

    private List<Integer> audience(Room r) {
        Set<Integer> a = new LinkedHashSet<>(r.appointed);
        a.addAll(r.joined);
        a.removeAll(lecturers(r));
        return new ArrayList<>(a);
    }

    private List<JSONObject> members(List<Integer> ids) {
        return ids.stream().map(users::get).map(u -> o("userId", "" + u.id, "nickname", u.nickname, "avatarImg", u.avatarImg)).collect(toList());
    }

    /** Live rooms first, then upcoming, then ended; busier and newer first. */
    private Stream<Room> ranked() {
        int[] rank = {1, 0, 2};
        return rooms.values().stream().sorted(Comparator.comparingInt((Room r) -> rank[r.state])
                .thenComparingInt(r -> -audience(r).size()).thenComparingInt(r -> -r.id));
    }

    private static String account(Room r) {
        return "" + (80000000 + r.id);
    }

    private static boolean needPwd(Room r, User u) {
        return r.locked && r.state != END && u.id != r.owner && !r.lecturers.contains(u.id) && !r.admitted.contains(u.id);
    }

    private static void admit(Room r, User u, String secret) {
        if (!needPwd(r, u)) return;
        if (empty(secret)) throw new Fail(400, "请输入房间密码");
        if (!secret.equals(r.secret)) throw new Fail(400, "房间密码错误");
        r.admitted.add(u.id);
    }

    /** A recorded session's audio (see file()). */
    private static String recording(Req q, Room r, Session s) {
        return r.record == 1 && s.end > 0 ? q.base() + "/files/rec-" + s.no + ".wav" : null;
    }

    private Room room(String id) {
        Room r = rooms.get((int) parse(id));
        if (r == null) throw new Fail(404, "房间不存在");
        return r;
    }

    private Room own(Req q, String id) {
        Room r = room(id);
        if (r.owner != q.me.id) throw new Fail(403, "只有房主可以操作");
        return r;
    }

    private static Session session(Room r, String no) {
        long n = parse(no);
        return r.sessions.stream().filter(s -> s.no == n).findFirst().orElseThrow(() -> new Fail(404, "房间号不存在"));
    }

    private static Session last(Room r) {
        return r.sessions.get(r.sessions.size() - 1);
    }

    private User user(String id) {
        User u = users.get((int) parse(id));
        if (u == null) throw new Fail(404, "用户不存在");
        return u;
    }

    private static JSONObject pub(User u) {
        return o("id", "" + u.id, "account", "" + u.id, "nickname", u.nickname, "avatarImg", u.avatarImg, "userProfile", u.userProfile);
    }

    private static JSONObject self(User u) {
        JSONObject j = pub(u);
        j.put("phone", u.phone);
        j.put("passwordFlag", u.pwd != null);
        return j;
    }

    private JSONObject card(User u, User me) {
        return o("userId", "" + u.id, "nickname", u.nickname, "avatarImg", u.avatarImg, "followState", followState(me.id, u.id));
    }

    private int followState(int me, int other) {
        return (follows.has(me, other) ? 1 : 0) + (follows.has(other, me) ? 2 : 0);
    }

    /** A new access token; a new refresh token unless one is being used (it stays valid until its own expiry). */
    private JSONObject tokens(int user, String refreshToken) {
        long now = now();
        String a = token(32);
        access.put(a, new Tok(user, now + ACCESS_TTL));
        if (refreshToken == null) refresh.put(refreshToken = token(32), new Tok(user, now + REFRESH_TTL));
        return o("accessToken", a, "accessExp", now + ACCESS_TTL, "refreshToken", refreshToken, "refreshExp", refresh.get(refreshToken).exp);
    }

    private User auth(HttpExchange ex) {
        String t = ex.getRequestHeaders().getFirst("accessToken");
        Tok k = t == null ? null : access.get(t);
        if (k == null || k.exp <= now()) throw new Fail(702, "登录已失效，请重新登录");
        return users.get(k.user);
    }

    private String token(int hexChars) {
        byte[] b = new byte[hexChars / 2];
        rnd.nextBytes(b);
        return String.format("%0" + hexChars + "x", new BigInteger(1, b));
    }

    private static String hash(User u, String pwd) throws Exception {
        byte[] d = MessageDigest.getInstance("SHA-256").digest((u.id + ":" + nz(pwd)).getBytes(UTF_8));
        return String.format("%064x", new BigInteger(1, d));
    }

    private static JSONObject page(Req q, Stream<?> s) {
        List<?> all = s.collect(toList());
        int cur = Math.max(1, q.b().getIntValue("current")), size = q.b().getIntValue("size") > 0 ? q.b().getIntValue("size") : 10;
        int from = (int) Math.min(all.size(), (long) (cur - 1) * size);
        return o("records", all.subList(from, Math.min(all.size(), from + size)));
    }

    /** Keeps the multipart part {@code field} as a file and returns its address. */
    private String store(Req q, String field, String prefix) {
        Object[] p = multipart(q.body, q.ex.getRequestHeaders().getFirst("Content-Type")).get(field);
        if (p == null || ((byte[]) p[0]).length == 0) throw new Fail(400, "请选择要上传的文件");
        String fn = (String) p[2], ext = fn != null && fn.lastIndexOf('.') >= 0 ? fn.substring(fn.lastIndexOf('.')).replaceAll("[^.\\w]", "") : "";
        String name = prefix + "-" + nextFile++ + ext, type = p[1] != null ? (String) p[1] : URLConnection.guessContentTypeFromName(name);
        files.put(name, new Object[]{type != null ? type : "application/octet-stream", p[0]});
        return q.base() + "/files/" + name;
    }

    /** name -> {bytes, content type, file name}. */
    private static Map<String, Object[]> multipart(byte[] b, String contentType) {
        Map<String, Object[]> parts = new HashMap<>();
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType == null ? "" : contentType);
        if (!bm.find()) return parts;
        byte[] delim = ("\r\n--" + bm.group(1)).getBytes(UTF_8), sep = "\r\n\r\n".getBytes(UTF_8);
        int p = indexOf(b, Arrays.copyOfRange(delim, 2, delim.length), 0);
        while (p >= 0) {
            int hs = p + delim.length, he = indexOf(b, sep, hs), next = he < 0 ? -1 : indexOf(b, delim, he + 4);
            if (next < 0) break;
            String h = new String(b, hs, he - hs, UTF_8);
            Matcher n = Pattern.compile("\\bname=\"([^\"]*)\"").matcher(h), f = Pattern.compile("filename=\"([^\"]*)\"").matcher(h),
                    t = Pattern.compile("(?i)content-type:\\s*([^\\r\\n]+)").matcher(h);
            if (n.find()) parts.put(n.group(1), new Object[]{Arrays.copyOfRange(b, he + 4, next), t.find() ? t.group(1).trim() : null, f.find() ? f.group(1) : null});
            p = next + 2;
        }
        return parts;
    }

    private static int indexOf(byte[] b, byte[] x, int from) {
        outer:
        for (int i = Math.max(0, from); i <= b.length - x.length; i++) {
            for (int j = 0; j < x.length; j++) if (b[i + j] != x[j]) continue outer;
            return i;
        }
        return -1;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                file(ex, path.substring(7));
                return;
            }
            byte[] body = ex.getRequestBody().readAllBytes();
            int http = 404;
            JSONObject out = o("status", 404, "message", "接口不存在: " + path);
            for (Route r : routes) {
                Matcher m = r.path.matcher(path);
                if (!m.matches() || !(r.method.equals("*") || r.method.equals(ex.getRequestMethod()))) continue;
                Req q = new Req(ex, m, body);
                http = 200;
                try {
                    synchronized (this) {
                        if (r.auth) q.me = auth(ex);
                        out = o("status", 200, "message", "操作成功", "data", r.h.run(q));
                    }
                } catch (Fail f) {
                    out = o("status", f.status, "message", f.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                    out = o("status", 500, "message", "服务器错误: " + e);
                }
                break;
            }
            System.out.println("[stub-server] " + ex.getRequestMethod() + " " + path + " -> " + out.get("status"));
            send(ex, http, "application/json;charset=utf-8", JSON.toJSONString(out, SerializerFeature.DisableCircularReferenceDetect).getBytes(UTF_8));
        } finally {
            ex.close();
        }
    }

    /** An uploaded file, or a session recording: silence as long as the session (the TRTC stand-in sends no audio), WAV 8 kHz 8-bit mono. */
    private void file(HttpExchange ex, String name) throws IOException {
        Object[] f;
        long secs = -1;
        synchronized (this) {
            f = files.get(name);
            Matcher m = Pattern.compile("rec-(\\d{1,9})\\.wav").matcher(name);
            if (f == null && m.matches()) for (Room r : rooms.values()) for (Session s : r.sessions)
                if (s.no == Integer.parseInt(m.group(1)) && r.record == 1 && s.end > 0) secs = Math.max(1, s.end - s.start);
        }
        if (f != null) {
            send(ex, 200, (String) f[0], (byte[]) f[1]);
        } else if (secs < 0) {
            send(ex, 404, "text/plain", "not found".getBytes(UTF_8));
        } else {
            int n = (int) Math.min(secs * 8000, Integer.MAX_VALUE - 64);
            ByteBuffer h = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
            h.put("RIFF".getBytes(UTF_8)).putInt(36 + n).put("WAVEfmt ".getBytes(UTF_8)).putInt(16).putShort((short) 1).putShort((short) 1)
                    .putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8).put("data".getBytes(UTF_8)).putInt(n);
            ex.getResponseHeaders().set("Content-Type", "audio/wav");
            ex.sendResponseHeaders(200, 44L + n);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(h.array());
                byte[] chunk = new byte[8000];
                Arrays.fill(chunk, (byte) 128);
                for (int left = n; left > 0; left -= chunk.length) os.write(chunk, 0, Math.min(left, chunk.length));
            }
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(b);
        }
    }

    static JSONObject o(Object... kv) {
        JSONObject j = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) j.put((String) kv[i], kv[i + 1]);
        return j;
    }

    private static long parse(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (RuntimeException e) {
            throw new Fail(400, "参数错误: " + s);
        }
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    private static String lower(String s) {
        return s == null ? "" : s.trim().toLowerCase();
    }
}
