/*
 * Hashes a string's UTF-8 bytes with MD5; getMD5String and the MD5Util alias reach the same call.
 */
package com.talrabex.common.secure

import java.security.MessageDigest

/**
 * MD5 digests as 32 lower-case hex digits.
 */
object Md5Util {
    fun md5(text: String): String =
        MessageDigest.getInstance("MD5").digest(text.toByteArray(Charsets.UTF_8)).joinToString("") { "%02x".format(it) }

    fun getMD5String(text: String): String = md5(text)
}

typealias MD5Util = Md5Util
