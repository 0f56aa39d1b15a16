/*
 * Callbacks for each activity lifecycle step plus onActivityResult, letting an object follow its
 * host's lifecycle.
 */
package zalvivex.com.common.interfaces;

import android.content.Intent;

/**
 * 统一生命周期管理的接口
 */

public interface LifeCycleListener {

    void onCreate();

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onReStart();

    void onDestroy();
    void onActivityResult(int requestCode, int resultCode, Intent data);

}
