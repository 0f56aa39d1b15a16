// Stand-in for OkGo's request base class (com.lzy.okgo), run on OkHttp 3.
package com.lzy.okgo.request;

import android.os.Handler;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.RequestBody;

public abstract class Request<T, R extends Request<T, R>> {
    protected final String url;
    protected Object tag;

    protected Request(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    /** Null for a GET. */
    protected abstract RequestBody body();

    /**
     * Sends the request off the main thread; convertResponse runs there, then onSuccess or
     * onError and always onFinish run on the main thread. A call cancelled by tag gets onFinish only.
     */
    public void execute(AbsCallback<T> callback) {
        // This stub calls no onStart before sending, unlike OkGo, whose callback gets onStart on
        // the main thread first.
        OkGo okGo = OkGo.getInstance();
        Handler handler = okGo.getDelivery();
        Call call;
        try {
            okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(url).tag(tag);
            for (Map.Entry<String, String> e : okGo.getCommonHeaders().headersMap.entrySet()) {
                if (e.getValue() != null) builder.header(e.getKey(), e.getValue());
            }
            RequestBody body = body();
            if (body != null) builder.post(body);
            call = okGo.getOkHttpClient().newCall(builder.build());
        } catch (RuntimeException e) {
            handler.post(() -> {
                callback.onError(Response.error(e));
                callback.onFinish();
            });
            return;
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                deliver(c, null, e);
            }

            @Override
            public void onResponse(Call c, okhttp3.Response response) {
                T result = null;
                Throwable error = null;
                try {
                    // This stub passes every status code, 404 and 5xx included, to
                    // convertResponse; OkGo sends 404 and 5xx straight to onError without
                    // converting.
                    result = callback.convertResponse(response);
                } catch (Throwable t) {
                    error = t;
                } finally {
                    response.close();
                }
                deliver(c, result, error);
            }

            private void deliver(Call c, T result, Throwable error) {
                handler.post(() -> {
                    if (!c.isCanceled()) {
                        if (error == null) callback.onSuccess(Response.success(result));
                        else callback.onError(Response.error(error));
                    }
                    callback.onFinish();
                });
            }
        });
    }
}
