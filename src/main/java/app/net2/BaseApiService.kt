/*
 * Builds Retrofit service proxies that all share one OkHttp client, with subclasses adding client
 * settings through configureClient. The client is built on the first createService call, so
 * configureClient runs once; each createService call makes a new Gson and Retrofit instance.
 */
package app.net2

import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.moczul.ok2curl.CurlInterceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

abstract class BaseApiService {

    /**
     * OkHttp3
     */
    private val httpClient: OkHttpClient by lazy {
        // The curl interceptor runs before any interceptor added in configureClient.
        val builder = OkHttpClient.Builder()
            .addInterceptor(CurlInterceptor {
            }).apply {
                // Defaults are set before configureClient, so a subclass can override them.
                connectTimeout(30L, TimeUnit.SECONDS)
                retryOnConnectionFailure(true)
                // 配置OkHttp
                configureClient(this)
            }
        builder.build()
    }

    /**
     * 配置OkHttpClient.Builder
     */
    abstract fun configureClient(builder: OkHttpClient.Builder)

    /**
     * 创建xxxService
     */
    fun <Service> createService(serviceClass: Class<Service>, baseUrl: String): Service {
        // Maps camelCase properties to snake_case JSON fields, e.g. userName to user_name.
        val gson: Gson = GsonBuilder().apply {
            // 按照LOWER_CASE_WITH_UNDERSCORES命名方式进行转换
            setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
        }.create()

        return Retrofit.Builder().apply {
            client(httpClient)
            addConverterFactory(GsonConverterFactory.create(gson))
            baseUrl(baseUrl)
        }.build().create(serviceClass)
    }
}
