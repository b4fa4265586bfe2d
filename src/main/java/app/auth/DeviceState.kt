package app.auth

import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.os.Build
import android.telephony.TelephonyManager
import androidx.compose.runtime.mutableStateOf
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

/**
 * Process-wide device and session snapshot. PrefProperty fields persist across launches. The other
 * values are read once in init, so later network, locale or screen changes are not seen until the
 * process restarts.
 */
object DeviceState {
    private var uid by PrefProperty("uid", "")
    var sdkInitialized: Boolean = false
    private var googleId by PrefProperty("googleId", "")
    private var androidId by PrefProperty("androidId", "")
    private var loginToken by PrefProperty("loginToken", "")
    private var product by PrefProperty("product", "")
    private var countryCode by PrefProperty("countryCode", "")
    private var manualLanguage by PrefProperty("manualLanguage", "")
    private var afFlag by PrefProperty("AfDataFlag", false)
    private var fcmToken by PrefProperty("fcmToken", "")
    private var cashOutPage by PrefProperty("cashOutPage", "")
    private var callingCode by PrefProperty("callingCode", "")
    private var invitePage by PrefProperty("invitePage", "")
    private var afStatusData by PrefProperty("afStatusData", "")

    private val installationId: String
    val appPackageName: String
    private val appLabel: String
    private val versionName: String
    val wifiBssid: String
    private val ipAddress: String
    private val networkOperatorName: String
    private val networkOperator: String
    var centreProduct: String
    private val deviceManufacturer: String
    private val deviceModel: String
    private val timeZoneId: String
    private val osVersion: String
    private val installerPackage: String
    var localeLanguage: String
    var localeRegion: String
    private val localeCountry: String
    private val screenWidth: Int
    private val screenHeight: Int
    private var networkType: Int

    init {
        // Per-install ID, created once and kept in the app's files directory
        installationId = synchronized(AppSetup) {
            try {
                val file = File(
                    AuthSdk.instance.mContext.filesDir,
                    "INSTALLATION_UUID"
                )
                // On first run a random UUID is written. After that, the file's whole contents are
                // the ID, which survives restarts but not an app data clear.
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
                    // Kotlin's toByteArray and String(bytes) both default to UTF-8, so the ID read
                    // back matches the one written.
                    String(bytes)
                }
            } catch (e: Exception) {
                // Any I/O failure aborts initialization of the whole object, and later accesses to
                // DeviceState fail too.
                throw RuntimeException(e)
            }
        }

        appPackageName = AuthSdk.instance.mContext.packageName

        appLabel = AuthSdk.instance.mContext.let { context ->
            var appName: String = ""
            val pm = context.packageManager
            try {
                val ai = pm.getApplicationInfo(context.applicationInfo.packageName, 0)
                // A missing package leaves the label empty instead of failing init.
                appName = pm.getApplicationLabel(ai) as String
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
            appName
        }

        versionName =
            AuthSdk.instance.mContext.packageManager.getPackageInfo(AuthSdk.instance.mContext.packageName, PackageManager.GET_CONFIGURATIONS).versionName ?: ""

        wifiBssid = AuthSdk.instance.mContext.let { context ->
            try {
                val wifiManager =
                    context.getSystemService(Context.WIFI_SERVICE) as WifiManager
                android.util.Log.d("bssid", "getBssid:excute")
                // Null connection info, or a SecurityException from a missing permission, yields
                // an empty BSSID.
                wifiManager.connectionInfo?.bssid ?: ""
            } catch (e: SecurityException) {
                android.util.Log.d("bssid", "utils:" + e.message)
                ""
            }
        }

        ipAddress = findIpv4Address()

        networkOperatorName =
            (AuthSdk.instance.mContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).networkOperatorName
        networkOperator =
            (AuthSdk.instance.mContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).networkOperator

        deviceManufacturer = Build.MANUFACTURER
        deviceModel = Build.MODEL
        timeZoneId = TimeZone.getDefault().id
        // For example, release 13 gives "android_13".
        osVersion = "android_${Build.VERSION.RELEASE}"
        installerPackage = AuthSdk.instance.mContext.let {
            it.packageManager.getInstallerPackageName(it.packageName) ?: ""
        }
        AppSetup.setUp()
        // These start empty, and callers may assign them later.
        localeLanguage = ""
        localeRegion = ""
        centreProduct = ""
        // A failing locale lookup falls back to an empty country.
        localeCountry = try {
            AuthSdk.instance.mContext.resources.configuration.locale.country
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
        screenWidth = AuthSdk.instance.mContext.resources.displayMetrics.widthPixels
        screenHeight = AuthSdk.instance.mContext.resources.displayMetrics.heightPixels
        findIpv4Address()

        // -1 means no active network. Any other value is a ConnectivityManager TYPE_* constant.
        networkType = -1
        AuthSdk.instance.mContext?.apply {
            val networkInfo = (getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
            networkType = networkInfo?.type ?: -1
        }
    }

    /**
     * Declared after init, so these run after it. Login state comes from whether a non-blank token
     * was stored at creation. setLoginToken never updates it, so setLoggedIn must be called
     * separately.
     */
    private val loggedInState = mutableStateOf(!DeviceState.loginToken.isBlank())
    private val facebookLoginState = mutableStateOf(AuthSdk.instance.isFacebookLogined())
    private val googleLoginState = mutableStateOf(AuthSdk.instance.isGoogleLogined())
    private val lineLoginState = mutableStateOf(AuthSdk.instance.isLineLogined())
    private val mobilePhoneState = mutableStateOf(AuthSdk.instance.getMobilePhone())
    private var versionTag:String = "speedversion"
    private var loginProvider:String = "google"
    /**
     * Held in memory only, so both lists start empty on each launch.
     */
    private val pendingListState = mutableStateOf<List<String>>(emptyList())
    private val historyListState = mutableStateOf<List<String>>(emptyList())

    // First non-loopback IPv4 address of any network interface, or "" if there is none
    private fun findIpv4Address(): String {

        try {
            val interfaces = NetworkInterface.getNetworkInterfaces()
            while (interfaces.hasMoreElements()) {
                val current = interfaces.nextElement()
                val addresses = current.inetAddresses
                while (addresses.hasMoreElements()) {
                    val currentAddress = addresses.nextElement();
                    // IPv6 and loopback addresses are skipped. Interface enumeration order decides
                    // which address is returned.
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

    /**
     * A null user stores an empty string, which loadUser treats as no saved user.
     */
    fun saveUser(userBean: UserBean?) {
        var userString = ""
        if (userBean != null) {
            userString = Gson().toJson(userBean)
        }
        // Uses the same "UserBean" preference key that loadUser reads.
        var json by PrefProperty("UserBean", "")
        json = userString
    }

    /**
     * Never returns null. A blank or unparsable stored value yields a fresh UserBean().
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

    fun setLoginToken(loginToken: String) {
        DeviceState.loginToken = loginToken
    }

    fun setLoggedIn(value: Boolean) {
        loggedInState.value = value
    }

    fun setMobilePhone(mobilePhone: String) {
        mobilePhoneState.value = mobilePhone
    }

    fun getCallingCode(): String {
        return callingCode
    }

    fun getOsVersion(): String {
        return osVersion
    }

    fun getCountryCode(): String {
        return countryCode
    }

    fun getFcmToken(): String {
        return fcmToken
    }

    fun getGoogleId(): String {
        return googleId
    }

    fun getPendingList(): List<String> {
        return pendingListState.value
    }

    fun getLoginToken(): String {
        return loginToken
    }

    fun getProduct(): String {
        return product
    }

    fun getHistoryList(): List<String> {
        return historyListState.value
    }

    fun getUid(): String {
        return uid
    }

    fun isLoggedIn(): Boolean {
        return loggedInState.value
    }

    fun setUid(uid: String) {
        DeviceState.uid = uid
    }

}
