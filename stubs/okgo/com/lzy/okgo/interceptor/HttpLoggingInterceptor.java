// Stand-in for OkGo's HttpLoggingInterceptor (com.lzy.okgo.interceptor): logs each call.
package com.lzy.okgo.interceptor;

import java.io.IOException;
import java.util.logging.Logger;

import okhttp3.Interceptor;

public class HttpLoggingInterceptor implements Interceptor {
    public enum Level { NONE, BODY }

    private final Logger logger;
    private Level printLevel = Level.NONE;
    private java.util.logging.Level colorLevel = java.util.logging.Level.INFO;

    public HttpLoggingInterceptor(String tag) {
        logger = Logger.getLogger(tag);
    }

    public void setPrintLevel(Level level) {
        printLevel = level;
    }

    public void setColorLevel(java.util.logging.Level level) {
        colorLevel = level;
    }

    @Override
    public okhttp3.Response intercept(Chain chain) throws IOException {
        okhttp3.Request request = chain.request();
        // This stub always logs the request line, the headers and the response code, even at
        // Level.NONE, unlike OkGo, whose interceptor logs nothing at NONE.
        logger.log(colorLevel, "--> " + request.method() + " " + request.url() + "\n" + request.headers());
        okhttp3.Response response = chain.proceed(request);
        logger.log(colorLevel, "<-- " + response.code() + " " + request.url()
                + (printLevel == Level.BODY ? "\n" + response.peekBody(1 << 20).string() : ""));
        return response;
    }
}
