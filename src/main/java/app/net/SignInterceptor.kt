/*
 * Intercepts each outgoing request, gzip-compresses its body and adds a sign header holding the
 * MD5 hex digest of the uncompressed body text followed by a fixed secret. intercept reads the
 * body, calls gzipCompress, rebuilds the request and then hands it to the chain, so the signature
 * covers the original text rather than the compressed bytes.
 */
package app.net

import android.text.TextUtils
import android.util.Log
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Locale
import java.util.zip.GZIPOutputStream
import okhttp3.Interceptor
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.internal.and
import okio.Buffer

class SignInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        val builder = request.newBuilder()
        try {
            val oldRequestBody = request.body
            val oldRequestJson = Buffer()
            // A request without a body writes nothing here, so the signed text is the secret
            // alone.
            oldRequestBody?.writeTo(oldRequestJson)
            val oldRequestBodyString = oldRequestJson.readUtf8()
            val oldRequestJsonBytes = oldRequestBodyString.toByteArray(Charsets.UTF_8)

            val newRequestJsonBytes = gzipCompress(oldRequestJsonBytes)

            // When compression fails, the original body is kept, but the sign header is still
            // added.
            if (newRequestJsonBytes != null) {
                // Calling delete(body) and then post(body) leaves the method as POST, and the new
                // body has no content type because toRequestBody gets no media type.
                oldRequestBody?.let { builder.delete(it) }

                builder.post(newRequestJsonBytes.toRequestBody())
            }

            var dataStr = oldRequestBodyString
            val secret = "<SIGN_SECRET>"
            dataStr += secret

            val sign: String = if (!TextUtils.isEmpty(dataStr)) {
                try {
                    val digest = MessageDigest.getInstance("MD5")
                    val bs = digest.digest(dataStr.toByteArray(Charsets.UTF_8))
                    val hex = StringBuilder()
                    for (b in bs) {
                        // Masks the signed byte to the range 0..255, so -1 becomes 255 ("ff") and
                        // 10 becomes "a", which is padded to "0a"; every digest therefore gives 32
                        // characters.
                        val integer = b and 0xFF
                        val hexString = Integer.toHexString(integer)
                        if (hexString.length == 1) {
                            hex.append("0").append(hexString)
                        } else {
                            hex.append(hexString)
                        }
                    }
                    hex.toString()
                } catch (e: NoSuchAlgorithmException) {
                    e.printStackTrace()
                    ""
                }
            } else {
                ""
            }
            val signAfter = sign.lowercase(Locale.ROOT)
            builder.addHeader("sign", signAfter)


            // request is replaced only here, so if any step above throws, the catch below lets the
            // original, unsigned request proceed.
            request = builder.build()

            for ((first, second) in request.headers) {
                //返回的所有Keys 和 values
                Log.d("Network header", "$first->$second")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return chain.proceed(request)
    }

    /**
     * Returns the gzip bytes of bs, or null after logging if writing or closing fails; closing the
     * stream before toByteArray writes the gzip trailer.
     */
    fun gzipCompress(bs: ByteArray): ByteArray? {
        var gzipOutputStream: GZIPOutputStream? = null
        try {
            val byteArrayOutputStream = ByteArrayOutputStream()
            gzipOutputStream = GZIPOutputStream(byteArrayOutputStream)
            gzipOutputStream.write(bs)
            gzipOutputStream.flush()
            gzipOutputStream.close()
            return byteArrayOutputStream.toByteArray()
        } catch (e: Exception) {
            Log.e("EncryptInterceptor", e.message!!)
        }
        try {
            gzipOutputStream?.close()
        } catch (e: Exception) {
            Log.e("EncryptInterceptor", e.message!!)
        }
        return null
    }
}
