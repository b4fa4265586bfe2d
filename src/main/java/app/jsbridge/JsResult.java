/*
 * Bridge reply made of a numeric code, a message and optional JSON params. success always uses
 * code 0 and an empty message, while error sets params to null.
 */
package app.jsbridge;

import com.google.gson.JsonObject;

public class JsResult {

    public int ret;

    public String msg;

    public JsonObject params;

    public JsResult(int ret, String msg, JsonObject params) {
        this.ret = ret;
        this.msg = msg;
        this.params = params;
    }

    public static JsResult error(int code, String msg) {
        return new JsResult(code, msg, null);
    }

    public static JsResult success(JsonObject params) {
        return new JsResult(0, "", params);
    }
}
