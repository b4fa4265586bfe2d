package app.net

import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response
import okio.Buffer

/**
 * Last interceptor of the stat client: it sees the body after SignInterceptor has gzipped and
 * signed it and declares the gzip encoding, so the stat service can unpack the body before it
 * checks the "sign" header. A body that SignInterceptor could not compress goes out unmarked.
 */
class GzipEncodingInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val body = request.body ?: return chain.proceed(request)
        val buffer = Buffer()
        body.writeTo(buffer)
        val gzipped = buffer.size >= 2 && buffer[0] == GZIP_MAGIC_1 && buffer[1] == GZIP_MAGIC_2
        if (!gzipped) {
            return chain.proceed(request)
        }
        return chain.proceed(
            request.newBuilder()
                .header("Content-Encoding", "gzip")
                .build()
        )
    }

    private companion object {
        const val GZIP_MAGIC_1 = 0x1f.toByte()
        const val GZIP_MAGIC_2 = 0x8b.toByte()
    }
}
