package app.ads

import android.content.Context
import android.content.SharedPreferences
import app.AppContext
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A property kept in the SDK's SharedPreferences under [key], with [default] while nothing is stored.
 * Each read and write goes to the preferences, so two delegates with the same key share one value and
 * a value set in an earlier launch is read back. The file is opened through AppContext's context, which
 * the SDK sets at start-up before any of these properties is used. Handles String, Boolean and Long.
 */
class PrefProperty<T>(private val key: String, private val default: T) : ReadWriteProperty<Any?, T> {

    private val preferences: SharedPreferences
        get() = AppContext.instance.mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        val preferences = preferences
        return when (default) {
            is String -> preferences.getString(key, default)
            is Boolean -> preferences.getBoolean(key, default)
            is Long -> preferences.getLong(key, default)
            else -> throw IllegalArgumentException("PrefProperty $key: unsupported type")
        } as T
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        val editor = preferences.edit()
        when (value) {
            is String -> editor.putString(key, value)
            is Boolean -> editor.putBoolean(key, value)
            is Long -> editor.putLong(key, value)
            else -> throw IllegalArgumentException("PrefProperty $key: unsupported type")
        }
        editor.apply()
    }

    private companion object {
        const val PREFS_NAME = "xb_platform_prefs"
    }
}
