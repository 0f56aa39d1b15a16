/*
 * Runs a foreground service whose creation logs the current user into the TRTC voice room's IM.
 * onCreate posts the ongoing notification, resets the static refused-login counter and calls
 * getUserSig. getUserSig fetches a signature over HTTP, stores it in UserInfoModel and logs in
 * with it. Each login result is posted as a LoginEvent on EventBus, and a refused login restarts
 * the whole fetch. The counter is static because getUserSig is static and its retries are called
 * from inside the login callback.
 */
package zalvivex.com.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.alibaba.fastjson.TypeReference;
import com.blankj.utilcode.util.ServiceUtils;
import com.lzy.okgo.model.Response;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;

import org.greenrobot.eventbus.EventBus;

import zalvivex.com.R;
import zalvivex.com.common.CommonApp;
import zalvivex.com.common.http.JsonCallback;
import zalvivex.com.common.utils.ToastUtil;
import zalvivex.com.config.LiveHttpUtils;
import zalvivex.com.config.UserInfoModel;
import zalvivex.com.events.LoginEvent;
import zalvivex.com.login.bean.UserSigBean;
import zalvivex.com.room.model.TRTCVoiceRoom;
import zalvivex.com.room.model.TRTCVoiceRoomCallback;
import zalvivex.com.room.model.impl.TRTCVoiceRoomImpl;

public class CallService extends Service {
    private final static int NOTIFICATION_ID = 1001;
    /**
     * Refused logins in a row; a refused login is tried again while this stays under three.
     */
    private static int refusedLogins;

    public static void start(Context context) {
        // Repeat calls while the service is running send no further start intent.
        if (ServiceUtils.isServiceRunning(CallService.class)) {
            return;
        }
        Intent starter = new Intent(context, CallService.class);
        context.startService(starter);
    }

    public static void stop(Context context) {
        Intent starter = new Intent(context, CallService.class);
        context.stopService(starter);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // startForeground comes first so the service is in the foreground before the network login
        // begins; the counter reset gives each creation a fresh three tries.
        startForeground(NOTIFICATION_ID, createForegroundNotification());
        refusedLogins = 0;
        getUserSig();
    }

    private void loginOut() {
        // Stops the service, then logs out of IM; both logout outcomes are ignored.
        stop(this);
        V2TIMManager.getInstance().getLoginStatus();
        V2TIMManager.getInstance().logout(new V2TIMCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(int code, String desc) {
            }
        });
    }


    /**
     * Fetches the user signature, stores it, then logs into the voice room. A failed login starts
     * another full fetch and login, up to three tries in a row.
     */
    public static void getUserSig() {


        LiveHttpUtils.getUserSig(new JsonCallback<UserSigBean>(new TypeReference<UserSigBean>() {
        }) {
            @Override
            public void onSuccess(Response<UserSigBean> response) {
                UserSigBean body = response.body();
                if (body.isOk()) {
                    // The login uses the stored user's id as the user number, so user info must
                    // already be loaded; appId arrives as a string and must parse as an integer,
                    // or parseInt throws.
                    String userNo = UserInfoModel.newInstance().getUserInfo().id;
                    UserSigBean.Data data = body.data;
                    UserInfoModel.newInstance().setUserSig(data);
                    TRTCVoiceRoom trtcVoiceRoom = TRTCVoiceRoomImpl.sharedInstance(CommonApp.sInstance);
                    trtcVoiceRoom.login(Integer.parseInt(data.appId), userNo, data.userSig, new TRTCVoiceRoomCallback.ActionCallback() {
                        @Override
                        public void onCallback(int code, String msg) {
                            if (code == 0) {
                                // A success clears the counter so a later refusal gets its full
                                // retries again, then sets the nickname and avatar on the IM
                                // profile with no callback.
                                refusedLogins = 0;
                                trtcVoiceRoom.setSelfProfile(UserInfoModel.newInstance().getUserInfo().nickname, UserInfoModel.newInstance().getUserInfo().avatarImg, null);
                                ToastUtil.longToast("IM登录成功");
                                EventBus.getDefault().post(new LoginEvent(true));
                            } else {
                                ToastUtil.longToast("IM登录失败，请重启");
                                EventBus.getDefault().post(new LoginEvent(false));
                                // The pre-increment counts this refusal before the check: the
                                // first refusal makes it 1 and retries, the second makes 2 and
                                // retries, the third makes 3 and stops, so at most three logins
                                // follow a reset. Each retry fetches a new signature.
                                if (++refusedLogins < 3) {
                                    getUserSig();
                                }
                            }
                        }
                    });
                }
            }

            @Override
            public void onError(Response<UserSigBean> response) {
                // A failed signature request, or one whose body is not ok, is not retried and
                // leaves the counter unchanged; only the exception text is shown.
                super.onError(response);
                ToastUtil.longToast(response.getException().toString());
            }
        });
    }

    private void initVoiceRoom() {
    }

    private void initMeetingData() {
    }

    private void initTRTCCallingData() {
    }

    private void initChatSalon() {
    }


    private Notification createForegroundNotification() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // 唯一的通知通道的id.
        String notificationChannelId = "notification_channel_id_01";

        // Android8.0以上的系统，新建消息通道
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //用户可见的通道名称
            String channelName = "TRTC Foreground Service Notification";
            //通道的重要程度
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel = new NotificationChannel(notificationChannelId, channelName, importance);
            notificationChannel.setDescription("Channel description");
            if (notificationManager != null) {
                // Registering the channel again on each creation does no harm, since creating a
                // channel with an id that already exists does not replace it.
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }
        // The builder takes the channel id on every version; below Android 8.0 the id is not used.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this,
                notificationChannelId);
        builder.setSmallIcon(R.mipmap.ic_app_logo);
        builder.setContentTitle(getString(R.string.app_name));
        builder.setContentText("正在运行中");

        // Tapping the notification sends a broadcast to NotificationClickReceiver rather than
        // opening an activity.
        Intent intent = new Intent(this, NotificationClickReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent, 0);
        builder.setContentIntent(pendingIntent);

        return builder.build();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The isRegistered check lets destruction go ahead whether or not the service ever
        // subscribed to EventBus.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {

        throw new UnsupportedOperationException("Not yet implemented");
    }
}
