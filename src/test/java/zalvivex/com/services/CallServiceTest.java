/*
 * Checks CallService's IM login by collecting the success flag of every LoginEvent posted on
 * EventBus into events. The first test starts the service and checks its foreground notification,
 * the IM login user, the toast and the broadcast behind a notification tap. The second spoils the
 * stored user id so logins are refused, and counts the retries that follow. Each test registers
 * with EventBus only after signIn and unregisters after it ends.
 */
package zalvivex.com.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;

import com.tencent.imsdk.v2.V2TIMManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import zalvivex.com.AppTestBase;
import zalvivex.com.config.UserInfoModel;
import zalvivex.com.events.LoginEvent;
import zalvivex.com.login.bean.LoginBean;

public class CallServiceTest extends AppTestBase {
    /**
     * Success flags of LoginEvents in the order they arrive.
     */
    private final List<Boolean> events = new ArrayList<>();
    /**
     * When set, the handler writes it back as the stored id after each event, so the retry after a
     * refused login uses the right id.
     */
    private String fixId;

    /**
     * Runs for each LoginEvent posted while this instance is registered.
     */
    @Subscribe
    public void onLogin(LoginEvent event) {
        events.add(event.isSuccess);
        if (fixId != null) {
            UserInfoModel.newInstance().getUserInfo().id = fixId;
        }
    }

    @After
    public void unregister() {
        // Unregistering stops this instance from collecting events posted in later tests.
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void serviceLogsIntoImInTheForeground() {
        LoginBean.Data me = signIn();
        EventBus.getDefault().register(this);
        Application app = RuntimeEnvironment.getApplication();
        CallService.start(app);
        Intent started = shadowOf(app).getNextStartedService();
        // create() runs the service's setup, which puts it in the foreground with its
        // notification.
        CallService service = Robolectric.buildService(CallService.class, started).create().get();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals("正在运行中", shadowOf(notification).getContentText());
        // Waits for the first login result rather than assuming the login finished synchronously.
        waitFor(() -> !events.isEmpty());
        assertEquals(List.of(true), events);
        assertEquals(me.id, V2TIMManager.getInstance().getLoginUser());
        assertEquals("IM登录成功", ShadowToast.getTextOfLatestToast());
        // The notification's tap is a broadcast that NotificationClickReceiver, declared in the manifest, takes.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertTrue(shadowOf(notification.contentIntent).isBroadcast());
        assertEquals(1, app.getPackageManager().queryBroadcastReceivers(tap, 0).size());
        assertEquals(NotificationClickReceiver.class.getName(), tap.getComponent().getClassName());
    }

    @Test
    public void aRejectedLoginIsReportedAndRetried() {
        LoginBean.Data me = signIn();
        EventBus.getDefault().register(this);
        // The stored id is not the one the server signs for: the IM service refuses the login.
        fixId = me.id;
        UserInfoModel.newInstance().getUserInfo().id = "1" + me.id;
        // With fixId set, the first login is refused and the retry, made after the handler
        // restores the id, succeeds, giving false then true.
        CallService.getUserSig();
        waitFor(() -> events.size() == 2);
        assertEquals(List.of(false, true), events);
        assertEquals(me.id, V2TIMManager.getInstance().getLoginUser());
        assertTrue(ShadowToast.showedToast("IM登录失败，请重启"));
        // A login refused every time is tried three times in all, then left.
        fixId = null;
        UserInfoModel.newInstance().getUserInfo().id = "1" + me.id;
        CallService.getUserSig();
        waitFor(() -> events.size() == 5);
        // The extra wait shows no fourth attempt follows the three refusals.
        settle(500);
        assertEquals(List.of(false, true, false, false, false), events);
    }
}
