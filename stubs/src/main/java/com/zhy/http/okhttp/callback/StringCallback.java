// Stand-in for okhttputils (com.zhy:okhttputils, not available here): the callback of RequestCall.execute,
// called on the main looper with the response body, or with the error (I/O failure or a non-2xx status).
package com.zhy.http.okhttp.callback;

import okhttp3.Call;

public abstract class StringCallback {
    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(String response, int id);
}
