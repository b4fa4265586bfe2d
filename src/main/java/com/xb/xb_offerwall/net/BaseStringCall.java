package com.xb.xb_offerwall.net;

import android.util.Log;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * Turns an okhttputils string response into RequestCallback calls. The body is a JSON object
 * {"code": 0, "msg": "", "data": ...}: a non-zero code goes to onFailed, code 0 to onSuccessed
 * (parsed by resultParse, or the raw body when there is none), and an unreadable body or a failed
 * request to onError.
 */
public class BaseStringCall<T> extends StringCallback {
    private final ResultParse<T> resultParse;
    private final RequestCallback<T> callback;

    public BaseStringCall(ResultParse<T> resultParse, RequestCallback<T> callback) {
        this.resultParse = resultParse;
        this.callback = callback;
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        Log.e("request", "request error: " + e.getMessage());
        if (callback != null) {
            callback.onError();
        }
    }

    @Override
    public void onResponse(String response, int id) {
        Log.d("request", "response: " + response);
        if (callback == null) {
            return;
        }
        T result;
        try {
            JsonObject jsonObject = JsonParser.parseString(response).getAsJsonObject();
            int code = jsonObject.has("code") ? jsonObject.get("code").getAsInt() : 0;
            if (code != 0) {
                JsonElement msg = jsonObject.get("msg");
                callback.onFailed(code, msg == null || msg.isJsonNull() ? "" : msg.getAsString());
                return;
            }
            if (resultParse == null) {
                callback.onSuccessed(response);
                return;
            }
            result = resultParse.parse(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
            callback.onError();
            return;
        }
        callback.onSuccessed(result);
    }
}
