package network.crypto

import app.auth.AuthManager
import com.xb.jni.Encrypt
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okio.Buffer

/**
 * 请求加密拦截器
 * 用于加密 HTTP 请求数据
 *
 * 工作流程:
 * 1. 拦截 HTTP 请求
 * 2. 提取请求体
 * 3. 使用 AES 算法加密
 * 4. 添加签名到请求头
 * 5. 发送请求
 */
class EncryptRequestInterceptor : Interceptor {

    /**
     * 拦截并加密请求
     *
     * 详细流程:
     * 1. 获取原始请求
     * 2. 读取请求体内容
     * 3. 将请求体转换为UTF-8字符串
     * 4. 使用AES加密
     * 5. 转换为十六进制字符串
     * 6. 创建新的请求体
     * 7. 添加请求头:
     *    - Digest: 带 xbsig_v1 前缀的签名
     *    - Sign: 签名
     *    - Crypto: 加密方案标识
     *    - Content-Type: 文本类型
     * 8. 发送请求
     *
     * 签名:
     * - 由 Encrypt.sg() 基于请求体内容生成
     * - 加密失败时使用原始内容签名
     * - 出现异常时发送原始请求
     *
     * @param chain 拦截器链
     * @return HTTP响应
     */
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        val newRequest = request.newBuilder()
        try {
            val buffer = Buffer()
            request.body?.writeTo(buffer)
            var signContent = buffer.readUtf8()
            val encryptBody: ByteArray? = if (request.body != null) AesCrypto.encrypt(signContent) else null
            if (encryptBody != null) {
                signContent = AesCrypto.toHex(encryptBody)
                if (request.body != null) {
                    newRequest.delete(request.body)
                }
                newRequest.method(
                    request.method,
                    signContent.toRequestBody(null)
                )
            }
            val sg: String = Encrypt.sg(AuthManager.instance.mContext, signContent)
            newRequest.header("Digest", "xbsig_v1=$sg")
            newRequest.addHeader("Sign", sg)
            newRequest.addHeader("Crypto", "xbcpt_v1")
            newRequest.addHeader("Content-Type", "text/plain;charset=utf-8")
            request = newRequest.build()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return chain.proceed(request)
    }
}
