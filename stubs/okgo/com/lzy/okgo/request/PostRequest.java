// Stand-in for OkGo's PostRequest (com.lzy.okgo.request): a JSON body or multipart file parts.
package com.lzy.okgo.request;

import java.io.File;
import java.net.URLConnection;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class PostRequest<T> extends Request<T, PostRequest<T>> {
    private String json;
    private MultipartBody.Builder multipart;

    public PostRequest(String url) {
        super(url);
    }

    public PostRequest<T> upJson(JSONObject jsonObject) {
        json = jsonObject.toString();
        return this;
    }

    public PostRequest<T> params(String key, File file) {
        if (multipart == null) multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        String type = URLConnection.guessContentTypeFromName(file.getName());
        multipart.addFormDataPart(key, file.getName(),
                RequestBody.create(MediaType.parse(type != null ? type : "application/octet-stream"), file));
        return this;
    }

    @Override
    protected RequestBody body() {
        if (multipart != null) return multipart.build();
        if (json != null) return RequestBody.create(MediaType.parse("application/json;charset=utf-8"), json);
        return new FormBody.Builder().build();
    }
}
