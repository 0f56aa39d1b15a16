/*
 * Callback with no arguments; LauncherActivity uses it to continue after a token refresh.
 */
package zalvivex.com.interfaces;

/**
 * 刷新Token回调
 */

public interface RefreshTokenCallback {
    void onFinish();
}
