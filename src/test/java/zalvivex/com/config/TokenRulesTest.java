/*
 * Checks token rules against the test server. A refused access token, or an expired one whose
 * refresh token is also refused, leads to the login screen. A token with more than 600 s left is
 * sent as it is, while one with less is refreshed. JsonCallback turns replies into success or
 * error text, and saveUserInfo keeps stored tokens that new data lacks. into and sent let each
 * test read a request's outcome and the accessToken common header that OkGo adds to requests;
 * LoginFlowTest's statics supply first-run setup and the next screen started.
 */
package zalvivex.com.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static zalvivex.com.login.LoginFlowTest.LOGIN;
import static zalvivex.com.login.LoginFlowTest.app;
import static zalvivex.com.login.LoginFlowTest.firstRun;
import static zalvivex.com.login.LoginFlowTest.opened;
import static zalvivex.com.login.LoginFlowTest.toast;

import android.widget.EditText;

import com.alibaba.fastjson.TypeReference;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import org.junit.Test;
import org.robolectric.Robolectric;

import zalvivex.com.AppTestBase;
import zalvivex.com.R;
import zalvivex.com.bean.BaseResponse;
import zalvivex.com.common.http.JsonCallback;
import zalvivex.com.launcher.LauncherActivity;
import zalvivex.com.login.activity.PhoneCodeActivity;
import zalvivex.com.login.activity.PhoneLoginActivity;
import zalvivex.com.login.activity.RegisterUserInfoActivity;
import zalvivex.com.login.bean.LoginBean;

public class TokenRulesTest extends AppTestBase {

    /** Keeps a request's outcome: "ok" or the error message. */
    static JsonCallback<BaseResponse> into(String[] out) {
        // The empty braces make an anonymous TypeReference subclass, which is how fastjson's
        // TypeReference captures the reply type.
        return new JsonCallback<BaseResponse>(new TypeReference<BaseResponse>() {
        }) {
            @Override
            public void onSuccess(Response<BaseResponse> response) {
                // out is a one-element array so this anonymous callback can hand a result back to
                // the test. A reused array holds only the latest outcome, which is why tests set
                // it back to null or wait on a change.
                out[0] = "ok";
            }

            @Override
            public void onError(Response<BaseResponse> response) {
                // A refused request gives text like "错误码:400 错误信息：…" and a missing path gives
                // "err:404", as jsonCallbackSortsRepliesByStatus expects.
                out[0] = response.getException().getMessage();
            }
        };
    }

    static String sent() {
        // Read from OkGo's common headers, so this is the token the next request goes out with; it
        // is null when no accessToken header is set.
        return OkGo.getInstance().getCommonHeaders().headersMap.get("accessToken");
    }

    @Test
    public void rejectedTokensSendTheUserToLogin() {
        firstRun(false);
        LoginBean.Data user = signIn();
        // Only the access token is spoiled, so the enter button's request is expected to be
        // refused and to open the login screen with the expired-login toast.
        user.accessToken = "dead";
        RegisterUserInfoActivity step = Robolectric.buildActivity(RegisterUserInfoActivity.class).setup().get();
        step.findViewById(R.id.enter_bt).performClick();
        assertEquals("702", LOGIN, opened());
        waitFor(() -> toast().contains("登录已失效"));

        // With accessExp 0 the access token counts as expired, and the refresh token is spoiled
        // too, so the launcher's refresh is expected to fail and route to login.
        user.refreshToken = "dead";
        user.accessExp = 0;
        UserInfoModel.newInstance().saveUserInfo(user);
        Robolectric.buildActivity(LauncherActivity.class).setup();
        assertEquals("704", LOGIN, opened());
        // Replies still on the way are allowed to finish before the queue of started screens is
        // cleared, so a late redirect is not mistaken for one caused by the new login.
        waitFor(AppTestBase::quiet);
        app().clearNextStartedActivities();
        PhoneLoginActivity login = Robolectric.buildActivity(PhoneLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.phone_edit)).setText(newPhone());
        login.findViewById(R.id.get_code_bt).performClick();
        assertEquals(PhoneCodeActivity.class.getName(), opened());
        waitFor(AppTestBase::quiet);
        // Once the new code request has opened the code screen, nothing more is queued: the
        // earlier failures do not send this login back.
        assertNull("the next login is not sent back", app().peekNextStartedActivity());
    }

    @Test
    public void tokenIsSentWithMoreThanTenMinutesLeftElseRefreshed() {
        LoginBean.Data user = signIn();
        String first = user.accessToken;
        // In seconds, the unit accessExp is compared in.
        long now = System.currentTimeMillis() / 1000;
        // 700 s left is above the 600 s mark, so the current token is sent and stays unchanged.
        user.accessExp = now + 700;
        String[] out = new String[1];
        LiveHttpUtils.getUserInfo(user.id, into(out));
        assertEquals(first, sent());
        waitFor(AppTestBase::quiet);
        assertEquals(first, user.accessToken);

        // 500 s left is under 600 s. The request still carries the old token while a refresh runs,
        // and the wait holds until the user object has a new token and the reply is in.
        user.accessExp = now + 500;
        out[0] = null;
        LiveHttpUtils.getUserInfo(user.id, into(out));
        assertEquals("kept while the refresh runs", first, sent());
        waitFor(() -> !first.equals(user.accessToken) && out[0] != null);
        assertEquals("ok", out[0]);
        LoginBean.Data stored = new UserInfoModel().getUserInfo();
        assertEquals(user.accessToken, stored.accessToken);
        // The refreshed expiry is saved and again lies more than 600 s ahead.
        assertTrue(stored.accessExp > now + 600);
        LiveHttpUtils.getUserInfo(user.id, into(out));
        // The next request goes out with the refreshed token.
        assertEquals(stored.accessToken, sent());
    }

    @Test
    public void jsonCallbackSortsRepliesByStatus() {
        // One array for each request, since the three replies may arrive in any order.
        String[] ok = new String[1], refused = new String[1], missing = new String[1];
        LiveHttpUtils.smsCode(newPhone(), 1, into(ok));
        // "123" is not a valid number, so the server answers 400 with its own message.
        LiveHttpUtils.smsCode("123", 1, into(refused));
        OkGo.<BaseResponse>get(base + "/nowhere").execute(into(missing));
        waitFor(() -> ok[0] != null && refused[0] != null && missing[0] != null);
        assertEquals("ok", ok[0]);
        assertEquals("错误码:400 错误信息：请输入正确的手机号", refused[0]);
        assertEquals("err:404", missing[0]);
    }

    @Test
    public void saveUserInfoKeepsStoredTokensTheNewDataLacks() {
        LoginBean.Data data = new LoginBean.Data();
        data.nickname = "新名字";
        // Nothing is stored yet and data carries no tokens, so the save leaves nothing stored.
        UserInfoModel.newInstance().saveUserInfo(data);
        assertNull("no tokens, nothing kept", UserInfoModel.newInstance().getUserInfo());
        LoginBean.Data user = signIn();
        String access = user.accessToken, refresh = user.refreshToken;
        // Data without tokens replaces the nickname but keeps the stored user's accessToken,
        // accessExp and refreshToken.
        UserInfoModel.newInstance().saveUserInfo(data);
        LoginBean.Data stored = new UserInfoModel().getUserInfo();
        assertEquals("新名字", stored.nickname);
        assertEquals(access, stored.accessToken);
        assertEquals(user.accessExp, stored.accessExp);
        assertEquals(refresh, stored.refreshToken);
        data = new LoginBean.Data();
        // A given accessToken replaces the stored one, while the missing refreshToken is kept.
        data.accessToken = "new";
        UserInfoModel.newInstance().saveUserInfo(data);
        assertEquals("new", new UserInfoModel().getUserInfo().accessToken);
        assertEquals(refresh, new UserInfoModel().getUserInfo().refreshToken);
    }
}
