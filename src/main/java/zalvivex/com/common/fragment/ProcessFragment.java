package zalvivex.com.common.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import zalvivex.com.common.interfaces.ActivityResultCallback;

/**
 * A fragment without a view that carries permission requests and activity results for
 * ProcessResultUtil. It must be attached before either request is made.
 */
public class ProcessFragment extends Fragment {

    private static final int PERMISSION_REQUEST = 1001;
    private static final int ACTIVITY_REQUEST = 1002;

    private Runnable mPermissionCallback;
    private ActivityResultCallback mActivityResultCallback;

    /**
     * Runs callback at once when every permission is already granted; otherwise asks for them
     * and runs it only if the user grants them all.
     */
    public void requestPermissions(String[] permissions, Runnable callback) {
        boolean allGranted = true;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(requireContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
                break;
            }
        }
        if (allGranted) {
            if (callback != null) {
                callback.run();
            }
            return;
        }
        mPermissionCallback = callback;
        requestPermissions(permissions, PERMISSION_REQUEST);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PERMISSION_REQUEST) {
            return;
        }
        Runnable callback = mPermissionCallback;
        mPermissionCallback = null;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        if (callback != null && grantResults.length > 0) {
            callback.run();
        }
    }

    /**
     * RESULT_OK reaches callback.onSuccess(data), anything else callback.onFailure().
     */
    public void startActivityForResult(Intent intent, ActivityResultCallback callback) {
        mActivityResultCallback = callback;
        startActivityForResult(intent, ACTIVITY_REQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != ACTIVITY_REQUEST || mActivityResultCallback == null) {
            return;
        }
        ActivityResultCallback callback = mActivityResultCallback;
        mActivityResultCallback = null;
        if (resultCode == Activity.RESULT_OK) {
            callback.onSuccess(data);
        } else {
            callback.onFailure();
        }
    }

    /**
     * Drops pending callbacks, so nothing runs after the owner is gone.
     */
    public void release() {
        mPermissionCallback = null;
        mActivityResultCallback = null;
    }
}
