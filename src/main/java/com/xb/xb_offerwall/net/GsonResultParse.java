/*
 * Turns JSON text or a parsed tree into an instance of a given class with Gson, optionally
 * descending through a path of object keys first.
 */
package com.xb.xb_offerwall.net;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

public class GsonResultParse<T> implements ResultParse<T> {
    /**
     * Maps snake_case JSON names to camelCase fields, e.g. user_name fills userName.
     */
    public static Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
    private Class<T> clazz;
    private String[] keys;

    /**
     * Keys are followed in order: with "data" and "list", parsing reads root.data.list.
     */
    public GsonResultParse(Class<T> clazz, String... keys) {
        this.clazz = clazz;
        this.keys = keys;
    }

    public GsonResultParse(Class<T> clazz) {
        this(clazz, new String[0]);
    }

    @Override
    public T parse(String json) {
        return this.parse(new JsonParser().parse(json));
    }

    @Override
    public T parse(JsonElement jsonElement) {
        JsonElement element = jsonElement;
        // Every element along the path must be a JSON object; these lookups run before the try
        // block, so their failures are not wrapped.
        if (keys != null && keys.length > 0) {
            for (String key : keys) {
                element = element.getAsJsonObject().get(key);
            }
        }
        try {
            T t = gson.fromJson(element, clazz);
            // A null result, such as from a JSON null, is reported with the whole input
            // pretty-printed.
            if (t == null) {
                throw new JsonParseException("json parse error: \n" + new GsonBuilder().setPrettyPrinting().create().toJson(jsonElement));
            }
            return t;
        } catch ( Exception ex) {
            throw new JsonParseException(ex.getMessage());
        }
    }
}
