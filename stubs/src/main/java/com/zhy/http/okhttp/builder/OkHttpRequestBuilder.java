// Stand-in for okhttputils (com.zhy:okhttputils, not available here): what all request builders share.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;
import okhttp3.Headers;
import okhttp3.Request;

public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder<T>> {
    protected String url;
    private int id;
    private final Headers.Builder headers = new Headers.Builder();

    public T url(String url) {
        this.url = url;
        return self();
    }

    public T id(int id) {
        this.id = id;
        return self();
    }

    public T addHeader(String name, String value) {
        headers.add(name, value);
        return self();
    }

    public RequestCall build() {
        return new RequestCall(request().headers(headers.build()).build(), id);
    }

    /** The method, url and body of the request. */
    protected abstract Request.Builder request();

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }
}
