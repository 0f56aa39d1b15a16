/*
 * Checks the app's first launch in Robolectric. The application class and common HTTP headers are
 * in place at start, and LauncherActivity shows a consent dialog. Each test builds a fresh
 * launcher and drives one control of the dialog: agree, decline or the two links. Consent is read
 * back from the MMKV key "is_agreement", which agreeing sets and declining leaves unset.
 */
package zalvivex.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.text.Spanned;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import zalvivex.com.common.CommonApp;
import zalvivex.com.common.activity.WebViewActivity;
import zalvivex.com.launcher.GuideActivity;
import zalvivex.com.launcher.LauncherActivity;

public class LaunchTest extends AppTestBase {

    @Test
    public void startInitialisesTheAppAndOpensTheLauncher() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof CommonApp);
        // Checks the values the application sets as common headers on every request.
        assertEquals("2", OkGo.getInstance().getCommonHeaders().headersMap.get("sourceType"));
        assertEquals("1.1.0", OkGo.getInstance().getCommonHeaders().headersMap.get("appVersion"));
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // The consent dialog is showing, and the launcher stays open while it waits.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(!launcher.isFinishing());
    }

    @Test
    public void agreeStoresConsentAndGoesOn() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.enter_bt).performClick();
        // The next activity can be started from a task posted to the main looper, so waitFor runs
        // the looper until an activity start is queued.
        waitFor(() -> shadowOf(launcher).peekNextStartedActivity() != null);
        assertTrue(MMKV.defaultMMKV().decodeBool("is_agreement", false));
        assertEquals(GuideActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void declineClosesTheApp() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // Declining finishes the launcher at once and stores no consent.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_bt).performClick();
        assertTrue(launcher.isFinishing());
        assertTrue(!MMKV.defaultMMKV().decodeBool("is_agreement", false));
    }

    @Test
    public void linksOpenThePrivacyAndAgreementPages() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        TextView text = ShadowDialog.getLatestDialog().findViewById(R.id.text02);
        // The dialog text holds two link spans: the first opens the privacy page and the second
        // opens the agreement page.
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        links[0].onClick(text);
        Intent privacy = shadowOf(launcher).getNextStartedActivity();
        links[1].onClick(text);
        Intent agreement = shadowOf(launcher).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), privacy.getComponent().getClassName());
        assertTrue(privacy.getStringExtra("url").endsWith("privacy.html"));
        assertTrue(agreement.getStringExtra("url").endsWith("agreement.html"));
        // Building WebViewActivity from the privacy intent checks that the page opens without
        // error.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, privacy).setup().get();
        assertNotNull(page);
    }
}
