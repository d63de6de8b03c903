/*
 * Extension functions that encrypt and decrypt a string, using Encrypt on API 23 and later and
 * SecureTextCipher on older devices.
 */
package com.talrabex.common.secure

import android.os.Build
import com.talrabex.common.secure.internal.SecureTextCipher
import com.ss.android.encrypt.Encrypt

private fun isAtLeastMarshmallow(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M

fun String.decrypt(): String {
    if (isAtLeastMarshmallow()) {
        return Encrypt.decryptString(this, this)
    }
    // The receiver is passed as the default, so on this path a failed decryption returns the input
    // unchanged.
    return SecureTextCipher.decrypt(this, this)
}

fun String.encrypt(): String {
    if (isAtLeastMarshmallow()) {
        return Encrypt.encryptString(this)
    }
    return SecureTextCipher.encrypt(this)
}
