/*
 * Encrypts and decrypts with AES in CBC mode, using the byte array from Encrypt.k for the
 * AuthManager context in both the key spec and the IV, and converts bytes to and from lowercase
 * hex. The interceptors pair encrypt with toHex, and fromHex with decrypt.
 */
package network.crypto

import com.xb.jni.Encrypt
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import app.auth.AuthManager

/**
 * AES加密工具类
 * 提供AES加密/解密功能
 *
 * 加密方案:
 * - 算法: AES/CBC/PKCS5Padding
 * - IV初始化向量: 使用密钥本身
 * - 编码方式: 十六进制字符串
 *
 * 异常时返回null
 */
object AesCrypto {

    /**
     * AES解密方法
     * 使用密钥对数据执行AES解密
     *
     * @param data 待解密的二进制数据
     * @return 解密后的字符串，失败返回null
     */
    fun decrypt(data: ByteArray?): String? {
        // Stays null unless every step succeeds, because runCatching swallows any failure, such as
        // an unsuitable key length, bad padding or null data.
        var result: String? = null
        runCatching {
            val aesKey: ByteArray = Encrypt.k(AuthManager.instance.mContext)
            val secretKey = SecretKeySpec(aesKey, "AES")
            val cipher: Cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            cipher.init(Cipher.DECRYPT_MODE, secretKey, IvParameterSpec(aesKey))
            val decrypted: ByteArray = cipher.doFinal(data)
            // Decodes the plaintext bytes as UTF-8, the Kotlin default.
            result = String(decrypted)
        }
        return result
    }

    /**
     * AES加密方法
     * 使用密钥对字符串执行AES加密
     *
     * @param text 待加密的字符串
     * @return 加密后的二进制数据，失败返回null
     */
    fun encrypt(text: String): ByteArray? {
        // As in decrypt, any failure leaves this null.
        var result: ByteArray? = null
        runCatching {
            val aesKey: ByteArray = Encrypt.k(AuthManager.instance.mContext)
            val secretKey = SecretKeySpec(aesKey, "AES")
            val cipher: Cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, IvParameterSpec(aesKey))
            // toByteArray encodes as UTF-8, and PKCS5 padding rounds up to the next 16-byte block,
            // so 5 bytes of text give 16 bytes and 16 bytes give 32.
            result = cipher.doFinal(text.toByteArray())
        }
        return result
    }

    /**
     * 字节数组转十六进制字符串
     * 将二进制数据转换为可读的十六进制字符串
     *
     * @param byteArray 字节数组
     * @return 十六进制字符串
     */
    fun toHex(byteArray: ByteArray): String {
        return with(StringBuilder(2 * byteArray.size)) {
            for (byte in byteArray) {
                // %02x pads to two lowercase digits and prints a negative byte as unsigned, so 10
                // gives "0a" and -1 gives "ff".
                append(String.format("%02x", byte))
            }
            toString()
        }
    }

    /**
     * 十六进制字符串转字节数组
     * 将十六进制字符串转换为二进制数据
     *
     * @param hexValue 十六进制字符串
     * @return 字节数组
     */
    fun fromHex(hexValue: String): ByteArray {
        // An odd length fails here with IllegalStateException; a pair that is not hex fails later
        // with NumberFormatException.
        check(hexValue.length % 2 == 0) { "Must have an even length" }
        val byteIterator = hexValue.chunked(2)
            .map { it.toInt(16).toByte() }
            .iterator()
        // Each pair fills one slot in order, so "0aff" yields 10, then 255, which toByte narrows
        // to -1. An empty string gives an empty array.
        return ByteArray(hexValue.length / 2) { byteIterator.next() }
    }
}
