/*
 * Adds a fragment with no view to the given activity and passes permission requests,
 * activity-result launches and release on to it, so their callbacks run through that fragment.
 */
package zalvivex.com.common.utils;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import zalvivex.com.common.fragment.ProcessFragment;
import zalvivex.com.common.interfaces.ActivityResultCallback;

//权限管理
public class ProcessResultUtil {
  protected ProcessFragment mFragment = new ProcessFragment();
  public ProcessResultUtil(FragmentActivity activity) {
    FragmentManager manager = activity.getSupportFragmentManager();
    // commit() only schedules the transaction, so the fragment is attached once the fragment
    // manager runs it.
    manager.beginTransaction().add(mFragment, "ProcessFragment").commit();
  }


  public void requestPermissions(String[] permissions, Runnable callback) {
    mFragment.requestPermissions(permissions, callback);
  }

  public void startActivityForResult(Intent intent, ActivityResultCallback callback) {
    mFragment.startActivityForResult(intent, callback);
  }

  public void release(){

    if (mFragment != null) {
      mFragment.release();
    }
  }
}
