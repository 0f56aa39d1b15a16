// Stand-in for OkGo's GetRequest (com.lzy.okgo.request).
package com.lzy.okgo.request;

import okhttp3.RequestBody;

public class GetRequest<T> extends Request<T, GetRequest<T>> {
    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected RequestBody body() {
        return null;
    }
}
