/*
 * Fills a request map with device, login, locale and network fields read from DeviceState, then
 * turns it into a JSON request body. toRequestBody calls getBaseParams, which writes into the
 * caller's own map and returns that same map. Any caller value stored under one of these keys is
 * overwritten.
 */
package network

import app.auth.DeviceState
import com.google.gson.Gson
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

object BaseParamsBuilder {
    /**
     * Each call reads DeviceState again, so the values reflect the state at the moment the request
     * is built.
     */
    fun getBaseParams(params: HashMap<String, Any?>): HashMap<String, Any?> {
        params["network"] = DeviceState.networkType
        params["debug"] = 0
        params["package_name"] = DeviceState.appPackageName
        params["channel"] = DeviceState.channel
        params["manufacturer"] = DeviceState.deviceManufacturer
        params["flavor"] = DeviceState.flavor
        params["device_model"] = DeviceState.deviceModel
        params["did"] = DeviceState.installationId
        params["android_id"] = DeviceState.androidId
        // access_token and login_token carry the same token. The adid/advertiser_id,
        // version/app_ver, client/os_ver and country/country_code pairs also repeat one value
        // under two keys.
        params["access_token"] = DeviceState.loginToken2
        params["login_token"] = DeviceState.loginToken2
        params["advertiser_id"] = DeviceState.googleId2
        params["version"] = DeviceState.getVersionName()
        params["client"] = DeviceState.getOsVersion()
        params["adid"] = DeviceState.googleId2
        params["app_ver"] = DeviceState.getVersionName()
        params["os_ver"] = DeviceState.getOsVersion()
        params["country_code"] = DeviceState.countryCode2
        params["country"] = DeviceState.countryCode2
        params["product"] = DeviceState.product2

        params["timezone"] = DeviceState.timeZoneId
        params["reviewing"] = DeviceState.reviewing
        params["sys_country"] = DeviceState.systemCountry
        params["sys_lang"] = DeviceState.systemLanguage
        params["language"] = DeviceState.serverLanguage
        // The nested maps become nested JSON objects under device_info and network_info.
        // manufacturer and device_model also appear at the top level.
        val deviceInfo = HashMap<String, Any?>().apply {
            put("manufacturer", DeviceState.deviceManufacturer)
            put("device_model", DeviceState.deviceModel)
            put("fcm_token", DeviceState.fcmToken2)
            put("installer", DeviceState.installerPackage)
        }
        params["device_info"] = deviceInfo
        val networkInfo = HashMap<String, Any?>().apply {
            put("bssid", DeviceState.wifiBssid)
            put("local_addrs", DeviceState.ipAddress)
            put("operator_id", DeviceState.carrierCode)
            put("operator_name", DeviceState.carrierName)
        }
        params["network_info"] = networkInfo
        params["uid"] = DeviceState.uid2

        return params
    }

    /**
     * With the default empty map, the body contains only the base fields.
     */
    fun toRequestBody(params: HashMap<String, out Any?> = HashMap()): RequestBody {
        // The unchecked cast lets a map with a narrower value type, for example HashMap<String,
        // String>, be filled in place. Passing null to toRequestBody gives a body with no media
        // type.
        @Suppress("UNCHECKED_CAST")
        return Gson().toJson(getBaseParams(params as HashMap<String, Any?>)).toRequestBody(null)
    }
}
