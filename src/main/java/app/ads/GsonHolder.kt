/*
 * Holds one shared Gson that maps camelCase field names to lower_case_with_underscores JSON keys,
 * for example userName to user_name.
 */
package app.ads

import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder

object GsonHolder {
    private val gson = GsonBuilder()
        .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
        .create()

    fun getGson(): Gson {
        return gson
    }
}
