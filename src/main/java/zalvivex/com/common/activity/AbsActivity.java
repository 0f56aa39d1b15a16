/*
 * Base activity that subclasses extend by giving a layout id and overriding main: onCreate applies
 * the transparent status bar, inflates and binds the layout, creates the listener list and only
 * then calls main. Each forwarded lifecycle callback goes to the registered LifeCycleListener
 * objects, so helpers added in main still get onCreate. A Handler built on the creating thread's
 * looper turns messages into a long toast, a logout or a clipboard check that sends text holding
 * SHAPE_MARK to the server and shows a ShapeInfoDialog on a good reply. It also keeps
 * per-RecyclerView skeleton placeholders and optional EventBus registration, both dropped in
 * onStop.
 */
package zalvivex.com.common.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.TypeReference;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ethanhua.skeleton.RecyclerViewSkeletonScreen;
import com.ethanhua.skeleton.Skeleton;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import zalvivex.com.R;
import zalvivex.com.common.CommonApp;
import zalvivex.com.common.http.JsonCallback;
import zalvivex.com.common.interfaces.LifeCycleListener;
import zalvivex.com.common.utils.ActManager;
import zalvivex.com.common.utils.ClickUtil;
import zalvivex.com.common.utils.StringUtil;
import zalvivex.com.common.utils.ToastUtil;
import zalvivex.com.config.LiveHttpUtils;
import zalvivex.com.dialog.ShapeInfoDialog;
import zalvivex.com.navigation.activity.NavigationActivity;
import zalvivex.com.room.activity.BaseRoomActivity;
import zalvivex.com.room.bean.GetShapeInfoBean;

public abstract class AbsActivity extends AppCompatActivity {
    /**
     * Clipboard text must contain this marker before getShapeInfo sends it to the server.
     */
    public static final String SHAPE_MARK = "谈客APP";

    protected String mTag;
    /**
     * The activity itself as a Context, used for the logout call and the share dialog.
     */
    protected Context mContext;
    /**
     * Exists only from onCreate until onDestroy; outside that window addLifeCycleListener and
     * addAllLifeCycleListener silently ignore their input.
     */
    protected List<LifeCycleListener> mLifeCycleListeners;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTag = this.getClass().getSimpleName();
        // Runs before setContentView, so the window flags and status bar color are in place when
        // the layout is inflated.
        setStatusBar();
        setContentView(getLayoutId());
        // Binding needs the views that setContentView has just inflated, so these two calls cannot
        // be swapped.
        ButterKnife.bind(this);
        mContext = this;
        // Created before main so a subclass can register listeners there; the loop below then
        // gives those listeners onCreate.
        mLifeCycleListeners = new ArrayList<>();
        main(savedInstanceState);
        if (mLifeCycleListeners != null) {
            // Iterates the live list, so a listener that adds or removes listeners during any
            // forwarded callback here or below causes a ConcurrentModificationException.
            for (LifeCycleListener lifeCycleListener : mLifeCycleListeners) {
                lifeCycleListener.onCreate();
            }
        }
        // Registered only after the subclass setup in main; onDestroy hands the activity to
        // ActManager.finishActivity.
        ActManager.addActivity(this);
    }


    /**
     * Subclasses that need the saved state override this; others override main(), which this
     * calls.
     */
    protected void main(Bundle savedInstanceState) {
        main();
    }

    protected void main() {
    }

    protected abstract int getLayoutId();

    /**
     * Overloads Activity.setTitle(CharSequence): a String argument resolves here, so only the
     * titleView text changes, and nothing happens when the layout has no titleView.
     */
    protected void setTitle(String title) {
        TextView textView = findViewById(R.id.titleView);
        if (textView != null) {
            textView.setText(title);
        }
    }


    /**
     * 通用返回点击事件
     */
    public void backClick(View view) {
        // Acts only for btn_back, so other views wired to this handler do nothing.
        if (view.getId() == R.id.btn_back) {
            onBackPressed();
        }

    }

    /**
     * 是否允许点击
     */
    protected boolean canClick() {
        return ClickUtil.isFastDoubleClick();
    }


    /**
     * Default false adds SYSTEM_UI_FLAG_LIGHT_STATUS_BAR for dark status bar icons; returning true
     * omits it, leaving light icons.
     */
    protected boolean isStatusBarWhite() {
        return false;
    }

    private void setStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // Translucent status must be off for the window's own status bar color, set below, to
            // apply.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            if (isStatusBarWhite()) {
                // Both branches lay content out under the status bar, so layouts must leave room
                // at the top themselves.
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            } else {
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                );

            }

            // setStatusBarColor only takes effect with this flag; the transparent color lets
            // content drawn underneath show through.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }


    @Override
    protected void onDestroy() {

        // Dropping queued messages and nulling the handler first keeps a pending toast, logout or
        // clipboard check from running on a destroyed activity; showMsg and tokenInvalid then do
        // nothing.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (mLifeCycleListeners != null) {
            for (LifeCycleListener lifeCycleListener : mLifeCycleListeners) {
                lifeCycleListener.onDestroy();
            }
            // Nulled so listeners added after destruction are ignored rather than kept.
            mLifeCycleListeners.clear();
            mLifeCycleListeners = null;
        }

        super.onDestroy();
        ActManager.finishActivity(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mLifeCycleListeners != null) {
            for (LifeCycleListener lifeCycleListener : mLifeCycleListeners) {
                lifeCycleListener.onStart();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mLifeCycleListeners != null) {
            for (LifeCycleListener lifeCycleListener : mLifeCycleListeners) {
                lifeCycleListener.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    public void showMsg(String msg) {
        // Empty text, as judged by StringUtil.isNull, and calls after onDestroy are dropped;
        // sendMessage can be called from any thread, and the toast runs on the handler's looper.
        if (!StringUtil.isNull(msg)&&null!=handler) {
            Message message = Message.obtain();
            message.obj = msg;
            message.what = 109;
            handler.sendMessage(message);
        }

    }

    // 109: 长提示, 110: token失效, 111: 读取剪贴板分享信息
    Handler handler = new Handler(Looper.myLooper()) {
        // Runs on the looper of the thread that constructed the activity, the main thread for
        // activities the framework creates; codes other than 109, 110 and 111 are ignored.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 109) {
                ToastUtil.longToast((String) msg.obj);
            } else if (msg.what == 110) {
                LiveHttpUtils.exitLogin(mContext);
            }else if (msg.what==111){
                getShapeInfo();
            }
        }
    };

    /**
     * Empty by default; subclasses override it.
     */
    public void encryptionSuccess() {
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Activities other than NavigationActivity and BaseRoomActivity check the clipboard 200 ms
        // after coming back from the stopped state; room activities never check.
        if (!(this instanceof NavigationActivity)&&!(this instanceof BaseRoomActivity)){
            handler.sendEmptyMessageDelayed(111,200);
        }
        if (mLifeCycleListeners != null) {
            for (LifeCycleListener lifeCycleListener : mLifeCycleListeners) {
                lifeCycleListener.onReStart();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Covers the first resume too. Example: a restarting NavigationActivity passes onRestart,
        // which skips it, then onResume, so exactly one 111 is posted.
        if (this instanceof NavigationActivity){
            handler.sendEmptyMessageDelayed(111,200);
        }
        if (mLifeCycleListeners != null) {
            for (LifeCycleListener lifeCycleListener : mLifeCycleListeners) {
                lifeCycleListener.onResume();
            }
        }
    }

    private void getShapeInfo() {
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // getPrimaryClip returns null when there is nothing on the clipboard.
        ClipData clipData = clipboardManager.getPrimaryClip();
        if (null==clipData){
            return;
        }
        // Only the first item is read; getText is null for items that hold a URI or intent instead
        // of text.
        CharSequence text = clipData.getItemAt(0).getText();
        if (null==text){
            return;
        }
        String s = text.toString();
        if (StringUtil.isNull(s)||s.indexOf(SHAPE_MARK)==-1){
            return;
        }
        // Text equal to myShapeInfo is skipped; nothing here clears the clipboard, so any other
        // matching text is sent again on each later check.
        if (s.equals(CommonApp.myShapeInfo)){
            return;
        }
        // The reply is parsed into GetShapeInfoBean by JsonCallback through the TypeReference.
        LiveHttpUtils.shareInfo(s, new JsonCallback<GetShapeInfoBean>(new TypeReference<GetShapeInfoBean>() {
        }) {
            @Override
            public void onSuccess(Response<GetShapeInfoBean> response) {
                // The reply can arrive after the user leaves, and showing a dialog on a finishing
                // activity can fail because its window is going away.
                if (isFinishing()){
                    return;
                }
                // isOk means status 200; any other status shows nothing.
                if (response.body().isOk()){
                    ShapeInfoDialog shapeInfoDialog = new ShapeInfoDialog(mContext, response.body());
                    shapeInfoDialog.show();
                }
                Log.i("","");
            }

            @Override
            public void onError(Response<GetShapeInfoBean> response) {
                super.onError(response);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mLifeCycleListeners != null) {
            for (LifeCycleListener lifeCycleListener : mLifeCycleListeners) {
                lifeCycleListener.onPause();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only drops the references without hiding the screens; a later showSkeletonScreen for the
        // same RecyclerView binds a new one.
        if (skeletonScreenHashMap != null) {
            skeletonScreenHashMap.clear();
        }
        // Registration ends on every stop, so a subclass must call registerEvents again to keep
        // getting events after the activity returns.
        unRegisterEvents();
    }

    public void addLifeCycleListener(LifeCycleListener lifeCycleListener) {
        if (mLifeCycleListeners == null) {
            return;
        }
        // Null is ignored but duplicates are not, so a listener added twice receives each callback
        // twice.
        if (lifeCycleListener == null) {
            return;
        }
        mLifeCycleListeners.add(lifeCycleListener);
    }

    public void addAllLifeCycleListener(List<LifeCycleListener> list) {
        if (mLifeCycleListeners == null) {
            return;
        }
        // Only a null list is rejected; its elements are added without the per-item null check
        // that addLifeCycleListener makes.
        if (list == null) {
            return;
        }
        mLifeCycleListeners.addAll(list);
    }

    public void removeLifeCycleListener(LifeCycleListener lifeCycleListener) {
        if (mLifeCycleListeners == null) {
            return;
        }
        // Removes only the first occurrence, matched by equals.
        mLifeCycleListeners.remove(lifeCycleListener);
    }

    /**
     * Created lazily by showSkeletonScreen with one entry per RecyclerView, and emptied in onStop.
     */
    HashMap<View, RecyclerViewSkeletonScreen> skeletonScreenHashMap = null;

    public void registerEvents() {
        // The check avoids a second registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void unRegisterEvents() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Returns the stored screen when one exists for this RecyclerView; otherwise binds a frozen,
     * non-shimmering skeleton of layout_item rows, shows it and stores it. Example: a second call
     * for the same view with another layout returns the first screen unchanged.
     */
    public RecyclerViewSkeletonScreen showSkeletonScreen(BaseQuickAdapter mAdapter, RecyclerView mRecyclerView, int layout_item) {
        if (skeletonScreenHashMap == null) {
            skeletonScreenHashMap = new HashMap<>();
        }
        if (skeletonScreenHashMap.get(mRecyclerView) == null) {
            RecyclerViewSkeletonScreen mSkeletonScreen = Skeleton.bind(mRecyclerView)
                    .adapter(mAdapter)
                    .frozen(true)
                    .shimmer(false)
                    .load(layout_item)
                    .show();
            skeletonScreenHashMap.put(mRecyclerView, mSkeletonScreen);
        }
        return skeletonScreenHashMap.get(mRecyclerView);
    }

    /**
     * Hides and forgets this RecyclerView's screen; no-op when none was shown or onStop already
     * cleared the map.
     */
    public void hideSkeletonScreen(RecyclerView mRecyclerView) {
        if (skeletonScreenHashMap == null) {
            return;
        }
        RecyclerViewSkeletonScreen mSkeletonScreen = skeletonScreenHashMap.get(mRecyclerView);
        if (mSkeletonScreen != null) {
            mSkeletonScreen.hide();
            skeletonScreenHashMap.remove(mRecyclerView);
        }
    }

    /**
     * Clears the stored login and opens phone login through handler on its looper. Does nothing
     * after onDestroy.
     */
    public void tokenInvalid() {
        if (handler != null) {
            Message message = Message.obtain();
            message.what = 110;
            handler.sendMessage(message);
        }
    }
}
