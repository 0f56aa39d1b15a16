// Stand-in for OkGo's HttpParams (com.lzy.okgo.model).
package com.lzy.okgo.model;

import java.util.LinkedHashMap;

public class HttpParams {
    private final LinkedHashMap<String, String> urlParamsMap = new LinkedHashMap<>();

    public void put(String key, Object value) {
        urlParamsMap.put(key, String.valueOf(value));
    }
}
