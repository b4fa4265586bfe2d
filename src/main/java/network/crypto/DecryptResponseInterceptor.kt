/*
 * Replaces the body of a successful response with its decrypted text. The hex body is turned into
 * bytes with AesCrypto.fromHex, then decrypted with AesCrypto.decrypt. Any failure or empty result
 * leaves the response as received.
 */
package network.crypto

import java.io.IOException
import java.nio.charset.Charset
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.Buffer
import okio.BufferedSource

/**
 * 响应解密拦截器
 * 用于解密HTTP响应数据
 *
 * 工作流程:
 * 1. 拦截HTTP响应
 * 2. 提取Response Body
 * 3. 使用AES算法解密
 * 4. 替换为明文响应
 */
class DecryptResponseInterceptor : Interceptor {
    val className = DecryptResponseInterceptor::class.java.name

    /**
     * 拦截并解密响应
     *
     * 详细流程:
     * 1. 执行请求获取响应
     * 2. 读取Response Body
     * 3. 将十六进制字符串转换为字节
     * 4. AES解密
     * 5. 构建新的Response对象
     *
     * 解密策略:
     * - 只处理成功的响应
     * - 解密失败返回原始响应
     *
     * @param chain 拦截器链
     * @return 解密后的响应对象
     */
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request: Request = chain.request()
        // Errors from proceed are outside the try, so they reach the caller.
        var response: Response = chain.proceed(request)
        try {
            if (response.isSuccessful) { //请求成功
                val responseBody = response.body
                if (responseBody != null) {
                    val source: BufferedSource = responseBody.source()
                    // Buffers the whole body in memory before it is read.
                    source.request(Long.MAX_VALUE)
                    val buffer: Buffer = source.buffer
                    var charset: Charset = Charset.forName("UTF-8")
                    val contentType: MediaType? = responseBody.contentType()
                    if (contentType != null) {
                        // charset returns the UTF-8 default when the type names no usable charset,
                        // so this assertion cannot fail.
                        charset = contentType.charset(charset)!!
                    }
                    // Reading a clone leaves the original buffer unread, so the untouched body is
                    // still usable when no replacement happens.
                    val cloneBuffer: Buffer = buffer.clone()
                    val DecryptContent: String = cloneBuffer.readString(charset)
                    val DecryptResult: String? =
                        AesCrypto.decrypt(AesCrypto.fromHex(DecryptContent))
                    if (null != DecryptResult && DecryptResult.isNotEmpty()) {
                        // The new body has no media type and is encoded as UTF-8, while the
                        // original headers are carried over.
                        response = response.newBuilder()
                            .body(DecryptResult.toResponseBody())
                            .build()
                    }
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        return response
    }
}
