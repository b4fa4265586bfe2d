/*
 * Keeps the app's device and session state in one object, which is built the first time any member
 * is used. Some fields are PrefProperty delegates under fixed keys and defaults, and some are
 * device facts read once in init. Login, provider and phone flags are Compose mutable state, so UI
 * that reads them recomposes when they change. Everything in init reads
 * AuthManager.instance.mContext, so that context must be ready before DeviceState is first
 * touched. The user record is kept as JSON under the "UserBean" key: saveUser writes it and
 * loadUser reads it back.
 */
package app.auth

import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.os.Build
import android.telephony.TelephonyManager
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.torsaria.authentication.bean.UserBean
import com.google.gson.Gson
import app.ads.AppSetup
import app.ads.PrefProperty
import java.io.File
import java.io.FileOutputStream
import java.io.RandomAccessFile
import java.net.Inet4Address
import java.net.NetworkInterface
import java.net.SocketException
import java.util.TimeZone
import java.util.UUID

object DeviceState {
    /**
     * Each delegated field is backed by PrefProperty with the shown key and default, for example
     * uid2 under "uid" with default "".
     */
    var uid2 by PrefProperty("uid", "")
    var sdkInitialized: Boolean = false
    /**
     * Set from each register answer; false until the first answer of this launch.
     */
    var reviewing: Boolean = false
    /**
     * AppsFlyer's conversion data of this launch, kept until register has finished so it can then
     * be posted; null until AppsFlyer has answered.
     */
    var sharedParams: Map<String, Any?>? = null
    var googleId2 by PrefProperty("googleId", "")
    var androidId by PrefProperty("androidId", "")
    var loginToken2 by PrefProperty("loginToken", "")
    var product2 by PrefProperty("product", "")
    var countryCode2 by PrefProperty("countryCode", "")
    var manualLanguage by PrefProperty("manualLanguage", "")
    var afFlag by PrefProperty("AfDataFlag", false)
    var fcmToken2 by PrefProperty("fcmToken", "")
    var cashOutPagePref by PrefProperty("cashOutPage", "")
    var callingCodePref by PrefProperty("callingCode", "")
    var invitePagePref by PrefProperty("invitePage", "")
    var afStatusDataPref by PrefProperty("afStatusData", "")

    /**
     * These are assigned in init. The val ones stay fixed for the process, while the var ones
     * start as "" or -1 and can be reassigned.
     */
    val installationId: String
    val appPackageName: String
    val appLabel: String
    private val versionName: String
    val wifiBssid: String
    val ipAddress: String
    val carrierName: String
    val carrierCode: String
    var centreProduct: String
    val deviceManufacturer: String
    val deviceModel: String
    val timeZoneId: String
    private val osVersion: String
    val installerPackage: String
    var systemCountry: String
    var serverLanguage: String
    var systemLanguage: String
    val localeCountry: String
    private val screenWidth: Int
    private val screenHeight: Int
    var networkType: Int

    init {
        // Per-install ID, created once and kept in the app's files directory
        installationId = synchronized(AppSetup) {
            // This block runs while holding AppSetup's monitor. If the file is missing, a random
            // UUID is written to it and returned. Otherwise the file's full contents are read
            // back, so the same ID is returned on every launch for as long as the file exists. Any
            // exception is wrapped in a RuntimeException, which makes the initialization of
            // DeviceState fail.
            try {
                val file = File(
                    AuthManager.instance.mContext.filesDir,
                    "INSTALLATION_UUID"
                )
                if (!file.exists()) {
                    val id = UUID.randomUUID().toString()
                    val out = FileOutputStream(file)
                    out.write(id.toByteArray())
                    out.close()
                    id
                } else {
                    val f = RandomAccessFile(file, "r")
                    val bytes = ByteArray(f.length().toInt())
                    f.readFully(bytes)
                    f.close()
                    String(bytes)
                }
            } catch (e: Exception) {
                throw RuntimeException(e)
            }
        }

        appPackageName = AuthManager.instance.mContext.packageName

        // If the package lookup throws NameNotFoundException, the label stays "".
        appLabel = AuthManager.instance.mContext.let { context ->
            var appName: String = ""
            val pm = context.packageManager
            try {
                val ai = pm.getApplicationInfo(context.applicationInfo.packageName, 0)
                appName = pm.getApplicationLabel(ai) as String
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
            appName
        }

        // A null versionName becomes "".
        versionName =
            AuthManager.instance.mContext.packageManager.getPackageInfo(AuthManager.instance.mContext.packageName, PackageManager.GET_CONFIGURATIONS).versionName ?: ""

        // If the connection info is null, or a SecurityException is thrown, the value is "".
        wifiBssid = AuthManager.instance.mContext.let { context ->
            try {
                val wifiManager =
                    context.getSystemService(Context.WIFI_SERVICE) as WifiManager
                android.util.Log.d("bssid", "getBssid:excute")
                wifiManager.connectionInfo?.bssid ?: ""
            } catch (e: SecurityException) {
                android.util.Log.d("bssid", "utils:" + e.message)
                ""
            }
        }

        ipAddress = findIpv4Address()

        // Both values come from TelephonyManager; networkOperator is the MCC followed by the MNC
        // of the current network.
        carrierName =
            (AuthManager.instance.mContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).networkOperatorName
        carrierCode =
            (AuthManager.instance.mContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).networkOperator

        deviceManufacturer = Build.MANUFACTURER
        deviceModel = Build.MODEL
        timeZoneId = TimeZone.getDefault().id
        // For example, an Android 13 release gives "android_13".
        osVersion = "android_${Build.VERSION.RELEASE}"
        // When the system reports no installer, the value is "".
        installerPackage = AuthManager.instance.mContext.let {
            it.packageManager.getInstallerPackageName(it.packageName) ?: ""
        }
        AppSetup.setUp()
        systemCountry = ""
        serverLanguage = ""
        systemLanguage = ""
        centreProduct = ""
        // Any failure while reading the configuration locale gives "".
        localeCountry = try {
            AuthManager.instance.mContext.resources.configuration.locale.country
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
        screenWidth = AuthManager.instance.mContext.resources.displayMetrics.widthPixels
        screenHeight = AuthManager.instance.mContext.resources.displayMetrics.heightPixels
        findIpv4Address()

        // The value stays -1 when there is no active network. Otherwise it is the
        // ConnectivityManager type constant, for example 1 for TYPE_WIFI or 0 for TYPE_MOBILE.
        networkType = -1
        AuthManager.instance.mContext?.apply {
            val networkInfo = (getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
            networkType = networkInfo?.type ?: -1
        }
    }

    /**
     * This starts true when a non-blank login token is already stored. setLoginToken does not
     * change it, so setLoggedIn has to be called as well.
     */
    private val loggedInState = mutableStateOf(!DeviceState.loginToken2.isBlank())
    /**
     * These are copied from AuthManager on first access and change only when they are reassigned
     * here.
     */
    var isFacebookLogined by mutableStateOf(AuthManager.instance.isFacebookLogined)
    var isGoogleLogined by mutableStateOf(AuthManager.instance.isGoogleLogined)
    var isLineLogined by mutableStateOf(AuthManager.instance.isLineLogined)
    private val mobilePhoneState = mutableStateOf(AuthManager.instance.mobilePhone)
    var flavor:String = "speedversion"
    var channel:String = "google"
    private val loginMethodsState = mutableStateOf<List<String>>(emptyList())
    var shareChannels by mutableStateOf<List<String>>(emptyList())

    // First non-loopback IPv4 address of any network interface, or "" if there is none
    private fun findIpv4Address(): String {

        try {
            val interfaces = NetworkInterface.getNetworkInterfaces()
            while (interfaces.hasMoreElements()) {
                val current = interfaces.nextElement()
                val addresses = current.inetAddresses
                while (addresses.hasMoreElements()) {
                    val currentAddress = addresses.nextElement();
                    if (currentAddress is Inet4Address && !currentAddress.isLoopbackAddress) {
                        return currentAddress.hostAddress ?: ""
                    }
                }
            }
        } catch (e: SocketException) {
            e.printStackTrace()
        }
        return ""
    }

    fun saveUser(userBean: UserBean?) {
        // A null user stores "", which loadUser treats the same as no saved user.
        var userString = ""
        if (userBean != null) {
            userString = Gson().toJson(userBean)
        }
        // This local delegate is bound to the "UserBean" key, so the assignment below writes the
        // preference.
        var json by PrefProperty("UserBean", "")
        json = userString
    }

    /**
     * This never returns null. Blank or unparsable JSON gives a fresh UserBean().
     */
    fun loadUser(): UserBean {
        val json by PrefProperty("UserBean", "")
        try {
            if (json.isNotBlank()) {
                return Gson().fromJson(json, UserBean::class.java)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return UserBean()
    }

    fun getVersionName(): String {
        return versionName
    }

    /**
     * Only the persisted token changes here; the logged-in state does not.
     */
    fun setLoginToken(loginToken: String) {
        DeviceState.loginToken2 = loginToken
    }

    fun setLoggedIn(value: Boolean) {
        loggedInState.value = value
    }

    fun setMobilePhone(mobilePhone: String) {
        mobilePhoneState.value = mobilePhone
    }

    fun getCallingCode(): String {
        return callingCodePref
    }

    fun getOsVersion(): String {
        return osVersion
    }

    fun getCountryCode(): String {
        return countryCode2
    }

    fun getFcmToken(): String {
        return fcmToken2
    }

    fun getGoogleId(): String {
        return googleId2
    }

    fun getLoginMethods(): List<String> {
        return loginMethodsState.value
    }

    fun setLoginMethods(loginMethods: List<String>) {
        loginMethodsState.value = loginMethods
    }

    fun getLoginToken(): String {
        return loginToken2
    }

    fun getProduct(): String {
        return product2
    }

    fun getUid(): String {
        return uid2
    }

    fun isLoggedIn(): Boolean {
        return loggedInState.value
    }

    fun setUid(uid: String) {
        DeviceState.uid2 = uid
    }

}
