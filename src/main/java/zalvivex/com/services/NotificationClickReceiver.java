/*
 * Handles every broadcast by passing the context to SystemHelper.setTopApp, without reading the
 * intent.
 */
package zalvivex.com.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import zalvivex.com.common.utils.SystemHelper;

/**
 * 点击前台服务通知：把应用切回前台
 */
public class NotificationClickReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        SystemHelper.setTopApp(context);
    }
}
