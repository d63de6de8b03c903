/*
 * Creates SimpleError instances and checks codes against ErrorCodeRange. Each call first goes
 * through PatchProxy and returns the proxied result when it is supported.
 */
package com.talrabex.common.arch.error

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.common.arch.error.codes.ErrorCodeRange

object ErrorFactory {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * ErrorConverter uses this for its network and file codes. msg defaults to an empty string and
     * cause to null.
     */
    @JvmStatic
    fun createSimpleError(errorCode: Int, msg: String = "", cause: Throwable? = null): SimpleError {
        val result = PatchProxy.proxy(arrayOf<Any?>(errorCode, msg, cause), null, changeQuickRedirect, true, 15411)
        if (result.isSupported) {
            return result.result as SimpleError
        }

        return SimpleError(errorCode, msg, cause)
    }

    /**
     * The bounds are defined by ErrorCodeRange.instance.
     */
    @JvmStatic
    fun isCacheErrorCode(code: Int): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(code), null, changeQuickRedirect, true, 15404)
        if (result.isSupported) {
            return result.result as Boolean
        }

        return ErrorCodeRange.instance.isInRange(code)
    }
}
