/*
 * Starts the local stub server, points the app at it through the zalvivex.server system property,
 * then runs one Robolectric test that launches the app's launcher activity, lets main-looper work
 * run, prints every visible text and saves a PNG of the screen. main runs the test class with
 * JUnitCore in this same JVM, so the property set before it is what the stubbed clients read when
 * they build their URLs. It then prints failure traces, stops the server and exits with 0 only
 * when the test passed.
 */
package zalvivex.com.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.util.List;

import stubserver.StubServer;

/**
 * The README's start: runs the stand-in server, then boots the app in Robolectric as Android
 * does (the Application and the launcher activity from the manifest), lets network replies
 * arrive, prints the texts on the screen and writes a screenshot to target/start-screen.png.
 */
public class AppStart {

    public static void main(String[] args) throws Exception {
        // The port is 8089 unless -Dstub.port gives another.
        StubServer server = StubServer.start(Integer.getInteger("stub.port", 8089));
        System.setProperty("zalvivex.server", "http://127.0.0.1:" + server.port());
        // runClasses blocks until the test ends, so the server is stopped only after the
        // screenshot is written.
        Result result = JUnitCore.runClasses(Screen.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        server.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public static class Screen {
        @Test
        public void start() throws Exception {
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0);
            // The first resolved launcher activity is used; with none declared, get(0) throws
            // IndexOutOfBoundsException.
            Class<? extends Activity> launcher = Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
            // setup() drives the activity through create, start, resume and visible, so its views
            // are laid out before they are read or drawn.
            Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
            // 30 rounds of 100 ms give background threads about 3 s, and each idle runs whatever
            // they posted in the meantime.
            for (int i = 0; i < 30; i++) { // network replies arrive on the main looper
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(100);
            }
            // The latest dialog may already be dismissed, hence the isShowing check before it is
            // drawn.
            Dialog dialog = ShadowDialog.getLatestDialog();
            System.out.println("== " + activity.getClass().getSimpleName() + " ==");
            printTexts(activity.getWindow().getDecorView());
            View root = activity.getWindow().getDecorView();
            // createBitmap throws IllegalArgumentException if the decor view has zero width or
            // height.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            root.draw(canvas);
            if (dialog != null && dialog.isShowing()) {
                System.out.println("== dialog ==");
                View top = dialog.getWindow().getDecorView();
                printTexts(top);
                // Alpha 100 of 255 dims the activity with about 39% black before the dialog is
                // drawn over it.
                canvas.drawARGB(100, 0, 0, 0);
                // Centres the dialog: a 1080 px root and a 600 px wide dialog give an x offset of
                // (1080 − 600) / 2 = 240.
                canvas.translate((root.getWidth() - top.getWidth()) / 2f, (root.getHeight() - top.getHeight()) / 2f);
                top.draw(canvas);
            }
            // FileOutputStream throws FileNotFoundException if the target directory does not
            // exist.
            try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: target/start-screen.png");
        }

        /**
         * Walks the tree depth first. A view that is not VISIBLE returns before its children, so
         * hidden subtrees print nothing, and buttons and edit fields print too because they are
         * TextViews.
         */
        private static void printTexts(View view) {
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                System.out.println(((TextView) view).getText());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    printTexts(((ViewGroup) view).getChildAt(i));
                }
            }
        }
    }
}
