package zalvivex.com;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import butterknife.internal.DebouncingOnClickListener;
import okhttp3.Dispatcher;
import okio.Buffer;
import zalvivex.com.config.UserInfoModel;
import zalvivex.com.login.bean.LoginBean;
import stubserver.StubServer;

/**
 * Runs each test in Robolectric against the stand-in server, started once in-process; the app
 * finds it through the zalvivex.server property, as in the README's start.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public abstract class AppTestBase {
    protected static StubServer server;
    protected static String base;
    private static int nextPhone = 0;

    @BeforeClass
    public static void startServer() {
        if (server == null) {
            server = StubServer.start(0);
            base = "http://127.0.0.1:" + server.port();
            System.setProperty("zalvivex.server", base);
        }
    }

    @Before
    public void signedOut() throws Exception {
        UserInfoModel.newInstance().clearUserInfo();
        // ButterKnife's click debounce is a static flag that a task on the main looper turns back
        // on: a test that ends before that task runs must not leave clicks off for the next one.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    /** Lets the main looper run (network replies are posted to it) until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            sleep(20);
        }
    }

    /**
     * No request of the app's HTTP client is queued or running, and the main looper has run what
     * the finished ones posted (a condition for waitFor: replies may still change what is shown).
     */
    public static boolean quiet() {
        Dispatcher d = OkGo.getInstance().getOkHttpClient().dispatcher();
        boolean none = d.runningCallsCount() + d.queuedCallsCount() == 0;
        shadowOf(Looper.getMainLooper()).idle();
        return none && d.runningCallsCount() + d.queuedCallsCount() == 0;
    }

    /** Lets the main looper run for a while, for replies that change nothing a test can wait on. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    public static String newPhone() {
        return "139" + String.format("%08d", (System.nanoTime() / 1000 + nextPhone++) % 100000000);
    }

    /** Calls the server as a client other than the app: method, path, accessToken (or null), JSON body (or null). */
    public static JSONObject call(String method, String path, String token, Object body) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
            c.setRequestMethod(method);
            if (token != null) {
                c.setRequestProperty("accessToken", token);
            }
            if (body != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(JSON.toJSONString(body).getBytes(StandardCharsets.UTF_8));
                }
            }
            try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                in.transferTo(bytes);
                return JSON.parseObject(bytes.toString(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** The code the server sent to this phone, as the phone would receive it. */
    public static String smsCode(String phone) {
        return call("GET", "/stub/smsCode?phone=" + phone, null, null).getString("data");
    }

    /** Signs a new user in through the server, outside the app: the reply's data (tokens, userId). */
    public static JSONObject registerUser(String phone) {
        call("GET", "/zalvivex-service-user/rest/sms/smsCode/1/" + phone, null, null);
        JSONObject body = new JSONObject();
        body.put("phone", phone);
        body.put("smsCode", smsCode(phone));
        return call("POST", "/zalvivex-service-user/rest/userInfo/smsCode/user", null, body).getJSONObject("data");
    }

    /** A new user, signed in and stored in the app as after a login. */
    public static LoginBean.Data signIn() {
        LoginBean.Data data = JSON.parseObject(registerUser(newPhone()).toJSONString(), LoginBean.Data.class);
        UserInfoModel.newInstance().saveUserInfo(data);
        return data;
    }

    /** From now on, the app's requests to a path ending so are answered with HTTP 500, as by a failing server. */
    public static void failing(String pathEnd) {
        OkGo.getInstance().setOkHttpClient(OkGo.getInstance().getOkHttpClient().newBuilder().addInterceptor(chain ->
                !chain.request().url().encodedPath().endsWith(pathEnd) ? chain.proceed(chain.request())
                        : new okhttp3.Response.Builder().request(chain.request()).protocol(okhttp3.Protocol.HTTP_1_1).code(500)
                        .message("Server Error").body(okhttp3.ResponseBody.create(null, "")).build()).build());
    }

    /** From now on, the path of each request the app sends for a first page (a body with current 1). */
    public static List<String> firstPageAsks() {
        List<String> asks = new CopyOnWriteArrayList<>();
        OkGo.getInstance().setOkHttpClient(OkGo.getInstance().getOkHttpClient().newBuilder().addInterceptor(chain -> {
            Buffer body = new Buffer();
            if (chain.request().body() != null) {
                chain.request().body().writeTo(body);
            }
            String json = body.readUtf8();
            if (json.startsWith("{") && JSON.parseObject(json).getIntValue("current") == 1) {
                asks.add(chain.request().url().encodedPath());
            }
            return chain.proceed(chain.request());
        }).build());
        return asks;
    }
}
