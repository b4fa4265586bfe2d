package app.net

import app.net2.BaseApiService
import network.DomainInterceptor
import okhttp3.OkHttpClient

object NetConfig : BaseApiService() {

    val serviceLazy = lazy { createService(StatApi::class.java, "https://report.example/") }

    override fun configureClient(builder: OkHttpClient.Builder) {
        // These run in the order added, so GzipEncodingInterceptor receives the already gzipped and signed
        // request.
        builder.addInterceptor(DomainInterceptor())
            .addInterceptor(SignInterceptor())
            .addInterceptor(GzipEncodingInterceptor())
    }
}
