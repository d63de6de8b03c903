/*
 * Encrypts and decrypts UTF-8 text with AES in ECB mode with PKCS5 padding, and carries the
 * ciphertext as single-line Base64. Each call builds a new Cipher and key spec from the given key
 * string, so no state is kept between calls. When any step throws, the error is caught, logged
 * through ALog if the LazyLogger level allows errors, and returned as null.
 */
package com.talrabex.common.secure.internal

import android.util.Base64
import com.talrabex.common.logger.LazyLogger
import com.ss.android.agilelogger.ALog
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

object AesCipher {
    private const val TRANSFORMATION = "AES/ECB/PKCS5Padding"
    private val charset: Charset = StandardCharsets.UTF_8

    fun encrypt(data: String, secretKey: String): String? {
        return try {
            val cipher = Cipher.getInstance(TRANSFORMATION)
            val keySpec = buildSecretKey(secretKey)
            cipher.init(Cipher.ENCRYPT_MODE, keySpec)
            val encrypted = cipher.doFinal(data.toByteArray(charset))
            // NO_WRAP produces Base64 with no line breaks, which is the same form decrypt decodes.
            encodeBase64(encrypted)
        } catch (e: Exception) {
            val logger = LazyLogger
            if (logger.getLogLevel() <= LazyLogger.LogLevel.ERROR) {
                if (!logger.isInitialized()) {
                    // The logger is set up on demand before buildTag is called, so an error can be
                    // logged even when nothing has set the logger up yet.
                    logger.init()
                }
                ALog.e(logger.buildTag("AESEncrypt"), "encrypt error", e)
            }
            null
        }
    }

    fun decrypt(data: String?, secretKey: String): String? {
        return try {
            // Malformed Base64, a wrong key or bad padding throws here or in doFinal, and the
            // catch turns that into null.
            val contentBytes = decodeBase64(data)
            val cipher = Cipher.getInstance(TRANSFORMATION)
            val keySpec = buildSecretKey(secretKey)
            cipher.init(Cipher.DECRYPT_MODE, keySpec)
            val decrypted = cipher.doFinal(contentBytes)
            String(decrypted, charset)
        } catch (e: Exception) {
            val logger = LazyLogger
            if (logger.getLogLevel() <= LazyLogger.LogLevel.ERROR) {
                if (!logger.isInitialized()) {
                    logger.init()
                }
                ALog.e(logger.buildTag("AESEncrypt"), "decrypt error", e)
            }
            null
        }
    }

    private fun buildSecretKey(secretKey: String): SecretKeySpec {
        // AES needs 16, 24 or 32 key bytes. Any other length makes cipher.init throw, and the
        // caller then gets null.
        val paddedKey = secretKey.padRight(32, "")
        val keyBytes = paddedKey.toByteArray(charset)
        return SecretKeySpec(keyBytes, "AES")
    }

    /**
     * Appends char (key minus length) times when the string is shorter than key. For example,
     * "abc" padded to 5 with "0" gives "abc00".
     */
    private fun String.padRight(key: Int, char: String): String {
        if (length < key) {
            val sb = StringBuilder(this)
            for (i in 0 until key - length) {
                sb.append(char)
            }
            return sb.toString()
        }
        return this
    }

    private fun decodeBase64(input: String?): ByteArray {
        return Base64.decode(input, Base64.NO_WRAP)
    }

    private fun encodeBase64(input: ByteArray): String {
        return Base64.encodeToString(input, Base64.NO_WRAP)
    }
}
