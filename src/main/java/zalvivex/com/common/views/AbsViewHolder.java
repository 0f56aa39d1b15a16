package zalvivex.com.common.views;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import zalvivex.com.common.activity.AbsActivity;
import zalvivex.com.common.interfaces.LifeCycleListener;

/**
 * A piece of screen built from getLayoutId(). The constructor runs processArguments (varargs
 * form), inflates the layout for mParentView without attaching it, then calls init(); so
 * subclass fields set after super(...) are not yet set in init(). addToParent() attaches it.
 * After subscribeActivityLifeCycle() the host AbsActivity passes its lifecycle calls and
 * onActivityResult to it.
 */
public abstract class AbsViewHolder implements LifeCycleListener {

    protected Context mContext;
    protected ViewGroup mParentView;
    protected View mContentView;

    public AbsViewHolder(Context context, ViewGroup parentView) {
        mContext = context;
        mParentView = parentView;
        create();
    }

    public AbsViewHolder(Context context, ViewGroup parentView, Object... args) {
        mContext = context;
        mParentView = parentView;
        processArguments(args);
        create();
    }

    private void create() {
        mContentView = LayoutInflater.from(mContext).inflate(getLayoutId(), mParentView, false);
        init();
    }

    protected void processArguments(Object... args) {
    }

    protected abstract int getLayoutId();

    public abstract void init();

    public <T extends View> T findViewById(int id) {
        return mContentView.findViewById(id);
    }

    public void addToParent() {
        if (mParentView != null && mContentView != null) {
            mParentView.addView(mContentView);
        }
    }

    public void removeFromParent() {
        ViewParent parent = mContentView.getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeView(mContentView);
        }
    }

    public void subscribeActivityLifeCycle() {
        if (mContext instanceof AbsActivity) {
            ((AbsActivity) mContext).addLifeCycleListener(this);
        }
    }

    public void setVisibility(int visibility) {
        mContentView.setVisibility(visibility);
    }

    public void showMsg(String msg) {
        if (mContext instanceof AbsActivity) {
            ((AbsActivity) mContext).showMsg(msg);
        }
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onReStart() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
