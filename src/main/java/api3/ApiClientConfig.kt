/*
 * Supplies a lazily built TaskApi service for HostConfig.apiUrl, with three interceptors added to
 * its OkHttp client.
 */
package api3

import app.net2.BaseApiService
import network.DomainInterceptor
import network.HostConfig
import network.crypto.DecryptResponseInterceptor
import network.crypto.EncryptRequestInterceptor
import okhttp3.OkHttpClient

// Creates the TaskApi service with the domain and crypto interceptors.
internal object ApiClientConfig : BaseApiService() {
    val service: TaskApi by lazy {
        createService(TaskApi::class.java, HostConfig.apiUrl)
    }

    override fun configureClient(builder: OkHttpClient.Builder) {
        // OkHttp runs these in the order added on requests and in reverse on responses, so
        // reordering changes what each one sees.
        builder.addInterceptor(DomainInterceptor())
        builder.addInterceptor(EncryptRequestInterceptor())
        builder.addInterceptor(DecryptResponseInterceptor())
    }
}
