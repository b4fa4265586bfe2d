/*
 * Static helpers that start HTTP calls through OkHttpUtils and hand each response to a
 * BaseStringCall built from the given parser and callback. GET passes parameters as a map; POST
 * sends a raw string body signed with a header. Both return the RequestCall after executing it.
 */
package com.xb.xb_offerwall.net;

import android.util.Log;

import com.xb.xb_offerwall.utils.Config;
import com.xb.xb_offerwall.utils.Md5;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostStringBuilder;
import com.zhy.http.okhttp.request.RequestCall;

import java.security.DigestException;
import java.util.Map;

public class BaseRequest {
    public static <T> RequestCall get(String url, Map<String, String> params, ResultParse<T> resultParse, RequestCallback<T> callback) {
        Log.d("request", "get:" + url + " params:" + params);
        // The request id is the current time cast to int, which keeps only the low 32 bits, so it
        // can be negative.
        RequestCall requestCall = OkHttpUtils.get().url(url).id((int) System.currentTimeMillis()).params(params).build();
        requestCall.execute(new BaseStringCall(resultParse, callback));
        return requestCall;
    }

    public static <T> RequestCall postContent(String url, String content, ResultParse<T> resultParse, RequestCallback<T> callback) throws DigestException {
        PostStringBuilder builder = OkHttpUtils.postString().url(url).content(content);
        // The SIGN header is the Md5 helper's digest of the body followed by Config.APPSECRET, so
        // the receiver must hash the exact same body text.
        String md5=Md5.MD5(content + Config.APPSECRET);
        builder.addHeader("SIGN",md5);
        RequestCall requestCall = builder.build();
        requestCall.execute(new BaseStringCall(resultParse, callback));
        // Logged after execute, showing the built request's headers including SIGN.
        Log.d("request", "post: " + url + "\n" + requestCall.getRequest().headers() + "\n" + content);
        return requestCall;
    }
}
