/*
 * Applies the server's registration reply to DeviceState, then starts background work that depends
 * on it. Scalar settings are copied first, then the SDK is flagged as initialized, and after that
 * device-info reporting and AppsFlyer setup are launched without waiting.
 */
package app.auth

import analytics.AppsFlyerManager
import com.torsaria.authentication.bean.RegisterBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import network.HostConfig

class RegisterResultHandler(
    private val owner: AuthManager
) : (RegisterBean) -> Unit {

    override fun invoke(bean: RegisterBean) {
        DeviceState.setUid(bean.uid)
        // These three fields keep their previous values when the reply leaves them null.
        bean.countryCode?.let { DeviceState.countryCode2 = it }
        bean.language?.let { DeviceState.serverLanguage = it }
        bean.product?.let { DeviceState.product2 = it }
        // Missing app settings reset these to false or an empty string rather than keeping old
        // values.
        DeviceState.reviewing = bean.appSettings?.reviewing == true
        DeviceState.callingCodePref = bean.appSettings?.callingCode ?: ""
        DeviceState.cashOutPagePref = bean.appSettings?.generalPages?.cashout ?: ""
        DeviceState.invitePagePref = bean.appSettings?.generalPages?.invite ?: ""
        bean.appSettings?.let {
            DeviceState.setLoginMethods(it.loginMethods)
            DeviceState.shareChannels = it.shareChannels
        }
        // The news host is switched only when the server sends a domain.
        bean.appSettings?.topnewsDomain?.let { HostConfig.netHost = it }
        DeviceState.sdkInitialized = true
        // The report runs on its own scope with empty callbacks, so its result and failures are
        // ignored.
        CoroutineScope(Dispatchers.Default).launch {
            owner.reportDeviceInfo(onSuccess = {}, onFail = {})
        }
        // AppsFlyer starts only if shared params were already set; otherwise it is skipped.
        DeviceState.sharedParams?.let { params ->
            CoroutineScope(Dispatchers.Default).launch {
                AppsFlyerManager.instance.value.initAppsFlyer(params)
            }
        }
    }
}
