/*
 * Drives the sign-in path through Robolectric screens and the test server: the launcher's routing
 * to guide, login or navigation, the guide pages, SMS-code login, the password step and the
 * profile step. The static helpers here (firstRun, app, opened, toast and the two screen names)
 * are also used by TokenRulesTest. firstRun writes the consent and guide flags to the default MMKV
 * store and empties the queue of started screens. opened then takes screens off that queue one at
 * a time, so each assertion on it moves one step down the sequence of screens the flow opened.
 */
package zalvivex.com.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.tencent.mmkv.MMKV;
import com.youth.banner.Banner;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import zalvivex.com.AppTestBase;
import zalvivex.com.R;
import zalvivex.com.config.UserInfoModel;
import zalvivex.com.events.LoginEvent;
import zalvivex.com.launcher.GuideActivity;
import zalvivex.com.launcher.LauncherActivity;
import zalvivex.com.login.activity.PhoneCodeActivity;
import zalvivex.com.login.activity.PhoneLoginActivity;
import zalvivex.com.login.activity.RegisterUserInfoActivity;
import zalvivex.com.login.activity.SetLoginPwdActivity;
import zalvivex.com.navigation.activity.NavigationActivity;
import zalvivex.com.services.CallService;

public class LoginFlowTest extends AppTestBase {
    /**
     * Class names compared with the component of started intents.
     */
    public static final String NAV = NavigationActivity.class.getName(), LOGIN = PhoneLoginActivity.class.getName();

    /** Consent given, the guide still to show or seen; forgets the screens started so far. */
    public static void firstRun(boolean guide) {
        // These are the flags the launcher routes on. is_guide true means the guide is still to
        // show, and GuideActivity turns it false once opened, as guideShowsTheButtonOnTheThirdPage
        // checks.
        MMKV.defaultMMKV().encode("is_agreement", true);
        MMKV.defaultMMKV().encode("is_guide", guide);
        // Drops screens queued so far, so opened() reports only what follows.
        app().clearNextStartedActivities();
    }

    public static ShadowApplication app() {
        // The shadow records the activities and services started on the application, in order.
        return shadowOf((Application) RuntimeEnvironment.getApplication());
    }

    /** The class of the next screen started, once the replies have made one. */
    public static String opened() {
        // Waits until a screen is queued, then removes it, so the next call reports the screen
        // after it.
        waitFor(() -> app().peekNextStartedActivity() != null);
        return app().getNextStartedActivity().getComponent().getClassName();
    }

    public static String toast() {
        CharSequence t = ShadowToast.getTextOfLatestToast();
        // ShadowToast gives null when no toast has shown. Returning "" lets callers use equals and
        // contains without a null check, and "" means no toast at all.
        return t == null ? "" : t.toString();
    }

    @Test
    public void launchRoutesToGuideLoginOrNavigationAfterImLogin() {
        firstRun(true);
        // With the guide unseen the launcher opens GuideActivity; with it seen and no stored user,
        // it opens the login screen.
        Robolectric.buildActivity(LauncherActivity.class).setup().stop();
        assertEquals(GuideActivity.class.getName(), opened());
        firstRun(false);
        Robolectric.buildActivity(LauncherActivity.class).setup().stop();
        assertEquals(LOGIN, opened());

        // With a stored user the launcher starts CallService and is expected to have refreshed the
        // access token before that.
        String token = signIn().accessToken;
        Robolectric.buildActivity(LauncherActivity.class).setup();
        waitFor(() -> app().peekNextStartedService() != null);
        assertEquals(CallService.class.getName(), app().getNextStartedService().getComponent().getClassName());
        assertNotEquals("refreshed first", token, UserInfoModel.newInstance().getUserInfo().accessToken);
        waitFor(AppTestBase::quiet);
        // No screen opens yet, because routing waits on the IM login outcome.
        assertNull("waits for the IM login", app().peekNextStartedActivity());
        // A failed IM login only shows the restart toast and opens nothing.
        EventBus.getDefault().post(new LoginEvent(false));
        assertEquals("IM登录失败，请重启App", toast());
        assertNull(app().peekNextStartedActivity());
        // Once CallService is created, navigation opens.
        Robolectric.buildService(CallService.class).create();
        assertEquals(NAV, opened());
    }

    @Test
    public void guideShowsTheButtonOnTheThirdPage() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        assertFalse(MMKV.defaultMMKV().decodeBool("is_guide", true));
        Banner banner = guide.findViewById(R.id.banner);
        View next = guide.findViewById(R.id.next_bt);
        // The banner has three pages: next_bt stays hidden on the second and shows on the third.
        assertEquals(3, banner.getRealCount());
        banner.setCurrentItem(banner.getCurrentItem() + 1);
        assertEquals("second page", View.GONE, next.getVisibility());
        banner.setCurrentItem(banner.getCurrentItem() + 1);
        assertEquals(View.VISIBLE, next.getVisibility());
        next.performClick();
        // Without a stored user the button leads to login; after signIn the same button leads to
        // navigation.
        assertEquals(LOGIN, opened());
        signIn();
        settle(0);
        next.performClick();
        assertEquals(NAV, opened());
    }

    @Test
    public void smsLoginSavesTheUserAndRoutesNewAndKnownUsers() {
        PhoneLoginActivity login = Robolectric.buildActivity(PhoneLoginActivity.class).setup().get();
        EditText phone = login.findViewById(R.id.phone_edit);
        View getCode = login.findViewById(R.id.get_code_bt);
        getCode.performClick();
        // Asserted without waiting because this check comes before any request. The malformed
        // number's toast arrives only with the server's reply, hence the wait below.
        assertEquals("请输入手机号", toast());
        phone.setText("12345");
        getCode.performClick();
        waitFor(() -> toast().contains("请输入正确的手机号"));
        String number = newPhone();
        phone.setText(number);
        getCode.performClick();
        waitFor(() -> app().peekNextStartedActivity() != null);
        // The intent that started the code screen is reused to build it, so it brings the phone
        // number along.
        Intent intent = app().getNextStartedActivity();

        PhoneCodeActivity code = Robolectric.buildActivity(PhoneCodeActivity.class, intent).setup().get();
        assertEquals(number, ((TextView) code.findViewById(R.id.phone_tv)).getText().toString());
        EditText codeEdit = code.findViewById(R.id.code_edit);
        View loginBt = code.findViewById(R.id.login_bt);
        loginBt.performClick();
        // An empty code is refused at once; a wrong one is refused by the server, hence the wait.
        assertEquals("请输入验证码", toast());
        codeEdit.setText("1");
        loginBt.performClick();
        waitFor(() -> toast().contains("验证码错误"));
        codeEdit.setText(smsCode(number));
        loginBt.performClick();
        // A new user goes on to set a password; the user is stored with this number and
        // CallService is started.
        assertEquals(SetLoginPwdActivity.class.getName(), opened());
        assertEquals(number, UserInfoModel.newInstance().getUserInfo().phone);
        assertEquals(CallService.class.getName(), app().getNextStartedService().getComponent().getClassName());

        // Logging in again with the same number: the user is now known, so the code leads straight
        // to navigation.
        code.findViewById(R.id.resend_tv).performClick();
        waitFor(() -> "验证码已发送".equals(toast()));
        codeEdit.setText(smsCode(number));
        loginBt.performClick();
        assertEquals(NAV, opened());
    }

    @Test
    public void passwordStepNeedsThreeMatchingFields() {
        String token = signIn().accessToken;
        // The number passed under PHONE_NUM_KEY fills the phone field, which cannot take focus.
        Intent intent = new Intent().putExtra(PhoneCodeActivity.PHONE_NUM_KEY, "13900000000");
        SetLoginPwdActivity step = Robolectric.buildActivity(SetLoginPwdActivity.class, intent).setup().get();
        EditText phone = step.findViewById(R.id.phone_num_edit), again = step.findViewById(R.id.enter_pwd_edit);
        View next = step.findViewById(R.id.next_bt);
        assertEquals("13900000000", phone.getText().toString());
        assertFalse(phone.isFocusable());
        ((EditText) step.findViewById(R.id.pwd_edit)).setText("abc123");
        // With one password field filled, the button keeps the get_code_bt_no_bg background and a
        // click shows no toast.
        assertEquals(R.drawable.get_code_bt_no_bg, shadowOf(next.getBackground()).getCreatedFromResId());
        next.performClick();
        assertEquals("", toast());
        settle(0);
        again.setText("abc12");
        // Filling both fields swaps in get_code_bt_bg, but differing values give the mismatch
        // toast.
        assertEquals(R.drawable.get_code_bt_bg, shadowOf(next.getBackground()).getCreatedFromResId());
        next.performClick();
        assertEquals("请确认两次密码是否一致", toast());
        settle(0);
        again.setText("abc123");
        next.performClick();
        // Matching passwords open the profile step and finish this one.
        assertEquals(RegisterUserInfoActivity.class.getName(), opened());
        assertTrue(step.isFinishing());
        // the chosen password is the account's: another one is refused as the old password
        JSONObject change = JSONObject.parseObject("{oldPwd:'abc12',newPwd:'x'}");
        assertEquals("原密码错误", call("POST", "/zalvivex-service-user/rest/userInfo/modifyPW", token, change).getString("message"));
    }

    @Test
    public void profileStepUploadsTheAvatarAndSavesOrIsSkipped() throws Exception {
        String id = signIn().id;
        RegisterUserInfoActivity step = Robolectric.buildActivity(RegisterUserInfoActivity.class).setup().get();
        // Skipping opens navigation; the same screen stays in use for the rest of the test.
        step.findViewById(R.id.ignore_tv).performClick();
        assertEquals(NAV, opened());
        ((EditText) step.findViewById(R.id.introduction_edit)).setText("你好，世界");
        // The counter shows the introduction's length out of 100: "你好，世界" is five characters,
        // giving "5/100".
        assertEquals("5/100", ((TextView) step.findViewById(R.id.size_tv)).getText().toString());
        ((EditText) step.findViewById(R.id.nick_edit)).setText("小明");
        step.findViewById(R.id.head_bt).performClick();
        // The picker started by the avatar tap is dropped, and its result is handed straight to
        // PictureSelectionConfig.listener below.
        app().clearNextStartedActivities();
        LocalMedia picked = new LocalMedia();
        File png = File.createTempFile("head", ".png");
        Files.write(png.toPath(), new byte[]{1, 2, 3});
        picked.setCompressPath(png.getPath());
        PictureSelectionConfig.listener.onResult(Collections.singletonList(picked));
        // Waits for the avatar upload to be answered before saving.
        waitFor(AppTestBase::quiet);
        step.findViewById(R.id.enter_bt).performClick();
        assertEquals(NAV, opened());
        // The server's stored profile is read back with the access token saved at this point.
        JSONObject me = call("GET", "/zalvivex-service-user/rest/userInfo/userInfo/" + id,
                UserInfoModel.newInstance().getUserInfo().accessToken, null).getJSONObject("data").getJSONObject("userDTO");
        assertEquals("小明", me.getString("nickname"));
        assertEquals("你好，世界", me.getString("userProfile"));
        assertTrue(me.getString("avatarImg"), me.getString("avatarImg").contains("/files/img"));
    }
}
