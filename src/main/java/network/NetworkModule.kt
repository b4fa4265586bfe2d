/*
 * Lazily builds the AccountApi service on the environment's base URL, with an OkHttp client that
 * rewrites hosts and encrypts and decrypts traffic.
 */
package network

import app.net2.BaseApiService
import network.crypto.DecryptResponseInterceptor
import network.crypto.EncryptRequestInterceptor
import okhttp3.OkHttpClient

object NetworkModule : BaseApiService() {
    val apiLazy: AccountApi by lazy {
        createService(serviceClass = AccountApi::class.java, baseUrl = AppEnvironment.baseUrl())
    }

    /**
     * Requests pass the interceptors in the order added, so the host is rewritten before
     * encryption; responses reach decryption first.
     */
    override fun configureClient(builder: OkHttpClient.Builder) {
        //request
        builder.addInterceptor(DomainInterceptor())

        //加密器
        builder.addInterceptor(EncryptRequestInterceptor())
        //解密器
        builder.addInterceptor(DecryptResponseInterceptor())
    }
}
