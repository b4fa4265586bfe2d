/*
 * Provides the VideoRewardApi service for HostConfig.apiUrl, created once on first use. Its HTTP
 * client gets encryption and decryption interceptors.
 */
package api

import app.net2.BaseApiService
import network.HostConfig
import network.crypto.DecryptResponseInterceptor
import network.crypto.EncryptRequestInterceptor
import okhttp3.OkHttpClient

object ApiClientConfig : BaseApiService() {
    val serviceLazy = lazy {
        createService(VideoRewardApi::class.java, HostConfig.apiUrl)
    }
    override fun configureClient(builder: OkHttpClient.Builder) {
        // Added first, so this interceptor is outermost: it sees the request first and the
        // response last.
        builder.addInterceptor(EncryptRequestInterceptor())   // 第一个添加
        builder.addInterceptor(DecryptResponseInterceptor())  // 第二个添加
    }

}
