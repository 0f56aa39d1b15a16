/*
 * Converts an OkGo response into T: a non-2xx code fails at once; otherwise the body is read as
 * text, logged, checked for a JSON status field, and parsed by fastjson into the type held in the
 * TypeReference.
 */
package zalvivex.com.common.http;

import android.app.Activity;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.lzy.okgo.callback.AbsCallback;

import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import zalvivex.com.common.activity.AbsActivity;
import zalvivex.com.common.utils.ActManager;

/**
 * 网络请求返回处理
 */
public abstract class JsonCallback<T> extends AbsCallback<T> {
    /**
     * Target of the final fastjson parse; it carries T's full generic type, which erasure hides at
     * runtime.
     */
    TypeReference<T> type;
    public JsonCallback(TypeReference<T> type) {
        this.type = type;
    }

    @Override
    public T convertResponse(Response response) throws Throwable {
        // OkHttp treats only codes 200 to 299 as successful; e.g. a 500 fails with the message
        // err:500.
        if (!response.isSuccessful()) {
            throw new Throwable("err:"+response.code());
        }
        try {
            final MediaType mediaType = MediaType.parse("text/plain; charset=utf-8");
            ResponseBody body = response.body();
            String responseData = body.string();
            body.close();
            body = ResponseBody.create(mediaType,responseData);
            // The text goes into a new plain-text UTF-8 body on a rebuilt response and is read
            // again; that second read is what gets logged and parsed.
            responseData = response.newBuilder().body(body).build().body().string();
            Log.w("AppHttpUtil:",responseData);
            body.close();
            JSONObject mJSONObject = new JSONObject(responseData);
            boolean isSuccess = isSuccess(mJSONObject);
            String message = "";
            if (mJSONObject.has("message")) {
                message = " 错误信息："+mJSONObject.getString("message");
            }
            String status ="";
            if (mJSONObject.has("status")) {
                status = "错误码:"+mJSONObject.getString("status");
            }
            // A Throwable is not an Exception, so the catch below lets this one through unwrapped,
            // with a message such as 错误码:500 错误信息：x.
            if (!isSuccess) {
                throw new Throwable(status+message);
            }
            return JSON.parseObject(responseData,this.type);
        }catch (Exception e){
            e.printStackTrace();
            throw new Throwable(e);
        }
    }

    /**
     * Success means status 200 or no status field at all; other codes, or a status getInt cannot
     * read, give false, and 702 or 704 first call tokenInvalid() on ActManager's current activity
     * when it is an AbsActivity.
     */
    private boolean isSuccess(JSONObject mJSONObject){
        boolean isSuccess = false;
        try {
            if (mJSONObject.has("status")) {
                int status = mJSONObject.getInt("status");
                switch(status){
                    case 200:
                        isSuccess = true;
                        break;
                    case 702: // token失效
                    case 704:
                        Activity activity = ActManager.currentActivity();
                        if (activity!=null&&activity instanceof AbsActivity){
                            ((AbsActivity)activity).tokenInvalid();
                        }
                        break;
                }
            } else {
                isSuccess = true;
            }
        }catch (Exception e){}
        return isSuccess;
    }
}
