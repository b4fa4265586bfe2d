// Stand-in for okhttputils (com.zhy:okhttputils, not available here): a GET with query parameters.
package com.zhy.http.okhttp.builder;

import java.util.Map;
import okhttp3.HttpUrl;
import okhttp3.Request;

public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> {
    private Map<String, String> params;

    public GetBuilder params(Map<String, String> params) {
        this.params = params;
        return this;
    }

    @Override
    protected Request.Builder request() {
        HttpUrl.Builder u = HttpUrl.get(url).newBuilder();
        if (params != null) params.forEach(u::addQueryParameter);
        return new Request.Builder().url(u.build());
    }
}
