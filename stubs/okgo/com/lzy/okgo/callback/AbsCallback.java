// Stand-in for OkGo's AbsCallback (com.lzy.okgo.callback).
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

public abstract class AbsCallback<T> {
    /** Runs on OkHttp's background thread. */
    public abstract T convertResponse(okhttp3.Response response) throws Throwable;

    /** This and the two below run on the main thread. */
    public abstract void onSuccess(Response<T> response);

    public void onError(Response<T> response) {
        if (response.getException() != null) response.getException().printStackTrace();
    }

    public void onFinish() {
    }
}
