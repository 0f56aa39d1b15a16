// Stand-in for hjq ToastUtils (com.hjq.toast): shows an android.widget.Toast on the main thread.
package com.hjq.toast;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public final class ToastUtils {
    private static Application application;
    private static Handler handler;
    private static int gravity = -1;
    private static Toast last;

    public static void init(Application app) {
        application = app;
        handler = new Handler(Looper.getMainLooper());
    }

    public static void setGravity(int g) {
        gravity = g;
    }

    /** A new toast replaces the one still showing. */
    public static void show(CharSequence text) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(() -> show(text));
            return;
        }
        if (last != null) last.cancel();
        last = Toast.makeText(application, text, Toast.LENGTH_SHORT);
        if (gravity != -1) last.setGravity(gravity, 0, last.getYOffset());
        last.show();
    }
}
