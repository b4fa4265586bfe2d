/*
 * Each header of the request is checked, and a match rebuilds the URL keeping the original scheme,
 * encoded path and port. Any exception while rebuilding falls back to sending the request
 * unchanged.
 */
package network

import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sends a request that carries a "domain" header to the host made of that header's value
 * followed by the environment's host suffix, and removes the header.
 */
class DomainInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val originRequest = chain.request()
        val originUrl = originRequest.url

        val requestBuilder = originRequest.newBuilder()
        var request = originRequest

        "originUrl=$originUrl".log()
        try {
            var newUrl: HttpUrl = originRequest.url
            // If several "domain" headers appear, the last one decides the host, and removeHeader
            // drops every header with that name.
            for (header: Pair<String, String>? in originRequest.headers) {
                header?.let {
                    // The name match is case-sensitive, so a header named "Domain" is left in
                    // place and ignored.
                    if (it.first.equals("domain")) {
                        // The suffix is appended directly to the header value, with no separator
                        // added here.
                        newUrl = HttpUrl.Builder()
                            .scheme(originUrl.scheme)
                            .host(
                                "${it.second}${
                                    AppEnvironment.hostSuffix()
                                }"
                            )
                            .encodedPath(originUrl.encodedPath)
                            .port(originUrl.port)
                            .build()

                        requestBuilder.removeHeader(it.first)
                    }
                }
            }
            "newUrl=$newUrl".log()

            // Built after the loop so the new URL and the header removal take effect together;
            // with no match the URL stays the original.
            request = requestBuilder.url(newUrl).build()
        } catch (ex: Exception) {
            // For example, an invalid host makes the builder throw, and the original request,
            // header included, is sent.
            ex.printStackTrace()
        }

        return chain.proceed(request)
    }
}
