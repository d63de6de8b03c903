/*
 * Runs AesCipher with a key decoded from Base64 on first use. When AesCipher returns null, encrypt
 * returns the plain text and decrypt returns the caller's default.
 */
package com.talrabex.common.secure.internal

import android.util.Base64

object SecureTextCipher {
    private val key by lazy {
        String(Base64.decode("", Base64.DEFAULT), Charsets.UTF_8)
    }

    fun encrypt(plainText: String): String {
        return AesCipher.encrypt(plainText, key) ?: plainText
    }

    fun decrypt(cipherText: String, defaultValue: String): String {
        return AesCipher.decrypt(cipherText, key) ?: defaultValue
    }
}
