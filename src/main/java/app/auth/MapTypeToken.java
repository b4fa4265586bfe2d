/*
 * Gson type token that captures Map<String, ? extends Object> for generic deserialization.
 */
package app.auth;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

final public class MapTypeToken extends TypeToken<Map<String, ? extends Object>> {
}
