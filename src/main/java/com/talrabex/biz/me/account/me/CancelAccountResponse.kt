/*
 * Carries the single msg field returned by the cancel-account endpoint. Its equals, hashCode and
 * toString each first give PatchProxy a chance to supply the result.
 */
package com.talrabex.biz.me.account.me

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.common.arch.net.BaseResponse

data class CancelAccountResponse(
    val msg: String = ""
) : BaseResponse(){

    companion object {
        @JvmField
        var changeQuickRedirect : ChangeQuickRedirect? = null
    }

     override fun equals(other: Any?): Boolean {
        // other is passed along so that a replacement result can be computed against it.
        var proxy = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 5299)
        if (proxy.isSupported) {
            return proxy.result as Boolean
        }
        // Equality depends on msg alone; any fields inherited from BaseResponse are not compared.
        if (this === other) return true
        if (other !is CancelAccountResponse) return false
        if (msg != other.msg) return false
        return true
    }

     override fun hashCode(): Int {
        var proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 5298)
        if (proxy.isSupported) {
            return proxy.result as Int
        }
        // Matches equals: responses with equal msg values always hash alike.
        return msg.hashCode()
    }

     override fun toString(): String {
        var proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 5300)
        if (proxy.isSupported) {
            return proxy.result as String
        }
        return "CancelAccountResponse(msg=$msg)"
    }
}
