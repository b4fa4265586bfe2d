/*
 * Methods for receiving a parsed result, raw response text, a failure code and message, or an
 * error.
 */
package com.xb.xb_offerwall.net;

public interface RequestCallback<T> {
    public void onSuccessed(T result);
    public void onSuccessed(String responseStr);
    public void onFailed(int code, String msg);
    public void onError();
}
