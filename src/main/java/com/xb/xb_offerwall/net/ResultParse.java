/*
 * Converts a response, given as text or a parsed JSON tree, into a result object.
 */
package com.xb.xb_offerwall.net;

import com.google.gson.JsonElement;

public interface ResultParse<T> {
    public T parse(String json);
    public T parse(JsonElement jsonElement);
}
