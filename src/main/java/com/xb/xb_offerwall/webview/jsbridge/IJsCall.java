/*
 * Reply channel for one bridge request: send a response, then release resources.
 */
package com.xb.xb_offerwall.webview.jsbridge;

public interface IJsCall {

    void callback(JSResponseData jsResponseData);

    void destroy();

}
