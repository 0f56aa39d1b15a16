// Stand-in for Tencent IM's V2TIMValueCallback (com.tencent.imsdk.v2): result with a value from the stand-in IM service.
package com.tencent.imsdk.v2;

public interface V2TIMValueCallback<T> {
    void onSuccess(T t);

    void onError(int code, String desc);
}
