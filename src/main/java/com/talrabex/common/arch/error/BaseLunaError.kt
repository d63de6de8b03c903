/*
 * Abstract unchecked exception carrying an integer error code and an optional message. equals and
 * hashCode use only errorCode, so errors with the same code but different messages or causes
 * compare equal and collapse in hash sets.
 */
package com.talrabex.common.arch.error

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

abstract class BaseLunaError(val errorCode: Int, val msg: String? = null, cause: Throwable? = null) : RuntimeException(msg, cause) {
    companion object{
        @JvmField
        var changeQuickRedirect : ChangeQuickRedirect ?= null
    }

    override fun equals(other: Any?): Boolean {
        return (other as? BaseLunaError)?.let { errorCode == it.errorCode } ?: false
    }

    override fun hashCode(): Int {
        return errorCode
    }

    override fun toString(): String {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 15399)
        if (result.isSupported) {
            return result.result as String
        }

        return "errorCode: ${errorCode}, msg: ${msg}"
    }
}
