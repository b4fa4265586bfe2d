/*
 * Callback contract reporting whether initialization succeeded, or failed with a code and message.
 */
package com.xb.xb_offerwall.callback;

public interface InitCallback {
    void initSuccess();

    void initFailure(int code, String message);
}
