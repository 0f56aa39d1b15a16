/*
 * Result handler: subclasses must implement onSuccess for the returned Intent; onFailure defaults
 * to nothing.
 */
package zalvivex.com.common.interfaces;

import android.content.Intent;

public abstract class ActivityResultCallback {

    /**
     * Activity返回成功
     * @param data
     */
    public abstract void onSuccess(Intent data);
    /**
     * Activity返回失败
     */
    public void onFailure(){

    }


}
