/*
 * Carries a bridge reply as a status code, message and params object, which JsCall serializes as
 * ret, msg and params.
 */
package com.xb.xb_offerwall.webview.jsbridge;

import com.google.gson.JsonObject;

public class JSResponseData {

    /**
     * 返回状态码
     */
    public interface ResponseStatus {
        /**
         * 成功
         */
        int RESPONSE_SUCCESS = 0;
        int RESPONSE_FAILED_NO_METHOD = 10;
        int RESPONSE_FAILED_EXCEPTION = 11;
        int RESPONSE_FAILED_NO_PERMISSION = 20;
        int RESPONSE_FAILED_PARAMS_ERROR = 30;
    }

    private int ret;
    private String msg;
    private JsonObject params;

    public JSResponseData(int ret, String msg, JsonObject params) {
        this.ret = ret;
        this.msg = msg;
        this.params = params;
    }

    /**
     * Success always uses status 0 with an empty message.
     */
    public static JSResponseData successResponse(JsonObject params) {
        return new JSResponseData(ResponseStatus.RESPONSE_SUCCESS, "", params);
    }

    /**
     * Failures carry no params, so the page receives params as null.
     */
    public static JSResponseData failedResponse(int code, String message) {
        return new JSResponseData(code, message, null);
    }

    public String getMsg() {
        return msg;
    }

    public JsonObject getParams() {
        return params;
    }

    public int getRet() {
        return ret;
    }
}
