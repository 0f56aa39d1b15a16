/*
 * Application class that, when the process starts, sets up MMKV storage, the shared OkGo HTTP
 * client with common request headers, Bugly crash reporting and the toast library. It exposes
 * itself through the static sInstance, which other code passes to DeviceUtils. The static
 * myShapeInfo string is shared with AbsActivity, which compares clipboard text against it.
 */
package zalvivex.com.common;

import android.view.Gravity;

import androidx.multidex.MultiDexApplication;

import com.hjq.toast.ToastUtils;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.interceptor.HttpLoggingInterceptor;
import com.lzy.okgo.model.HttpHeaders;
import com.readystatesoftware.chuck.ChuckInterceptor;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mmkv.MMKV;

import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import okhttp3.OkHttpClient;

import zalvivex.com.BuildConfig;
import zalvivex.com.common.utils.DeviceUtils;

public class CommonApp extends MultiDexApplication {

    public static CommonApp sInstance;
    /**
     * AbsActivity.getShapeInfo skips clipboard text equal to this value.
     */
    public static String myShapeInfo;

    @Override
    public void onCreate() {
        super.onCreate();
        MMKV.initialize(this);
        // Must be assigned before initOkGo, because addCommonHeaders passes sInstance to
        // DeviceUtils; BaseHeader fields also read it when constructed.
        sInstance = this;
        initOkGo();
        initTencentBugly();
        ToastUtils.init(this);
        ToastUtils.setGravity(Gravity.BOTTOM);
    }

    /**
     * Builds options holding the chat app key and initializes the chat client with them; its debug
     * mode follows BuildConfig.DEBUG.
     */
    private void initEMClient() {
        //初始化SDK
        EMOptions options = new EMOptions();
        options.setAppKey(BuildConfig.EM_APP_KEY);
        EMClient.getInstance().init(this, options);
        EMClient.getInstance().setDebugMode(BuildConfig.DEBUG);//在做打包混淆时，关闭debug模式，避免消耗不必要的资源

    }

    private void initOkGo() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        // BuildConfig.DEBUG is Boolean.parseBoolean(null), which is false, so neither the logging
        // interceptor nor the Chuck interceptor is added in this build.
        if (BuildConfig.DEBUG) {
            //log相关
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor("AppHttpUtil");
            //log打印级别，决定了log显示的详细程度
            loggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.BODY);
            //log颜色级别，决定了log在控制台显示的颜色
            loggingInterceptor.setColorLevel(Level.WARNING);
            builder.addInterceptor(loggingInterceptor);

            builder.addInterceptor(new ChuckInterceptor(this));
        }

        //全局的读取超时时间
        builder.readTimeout(OkGo.DEFAULT_MILLISECONDS, TimeUnit.MILLISECONDS);
        //全局的写入超时时间
        builder.writeTimeout(OkGo.DEFAULT_MILLISECONDS, TimeUnit.MILLISECONDS);
        //全局的连接超时时间
        builder.connectTimeout(OkGo.DEFAULT_MILLISECONDS, TimeUnit.MILLISECONDS);

        // OkGo must be initialized before the client is set and before addCommonHeaders adds
        // headers to this same OkGo instance.
        OkGo.getInstance().init(this)                           //必须调用初始化
                .setOkHttpClient(builder.build());               //建议设置OkHttpClient，不设置将使用默认的
        addCommonHeaders();
    }

    /**
     * Reads sInstance, so it works only after CommonApp.onCreate has assigned it; OkGo attaches
     * these common headers to the requests it sends, with sourceType sent as the string "2".
     */
    public static void addCommonHeaders() {
        HttpHeaders commonHeaders = new HttpHeaders();

        commonHeaders.put("appVersion", DeviceUtils.getVersionName(sInstance));
        commonHeaders.put("deviceId", DeviceUtils.getIMIEStatus(sInstance));
        commonHeaders.put("sourceType", "2");
        OkGo.getInstance().addCommonHeaders(commonHeaders);
    }


    public void initTencentBugly() {
        // The last argument turns the crash reporting SDK's debug mode off.
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
    }
}
