/*
 * Holds a shared log tag and a lazily built auth API service, and copies the social login flags
 * and mobile phone from AuthManager.instance into DeviceState.
 */
package app.social

import app.auth.AuthManager
import app.auth.DeviceState
import network.AuthApiService

object AuthState {
    val TAG = AuthState::class.java.name
    /**
     * Created on first access, then reused.
     */
    val apiService by lazy {
        AuthApiService()
    }

    fun syncState(authState: AuthState) {
        DeviceState.apply {
            isFacebookLogined = AuthManager.instance.isFacebookLogined
            isGoogleLogined = AuthManager.instance.isGoogleLogined
            isLineLogined = AuthManager.instance.isLineLogined
            setMobilePhone(AuthManager.instance.mobilePhone)
        }
    }
}
