/*
 * Handles navigation errors through c by passing a text that contains the message to a_2.a.
 */
package com.talrabex.biz.main.init.navigation

import androidx.navigation.c
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.services.apm.api.a_2

class NavigationErrorHandler : c {
    override fun onError(throwable: Throwable?) {
        if (PatchProxy.proxy(arrayOf<Any?>(throwable), this, changeQuickRedirect, false, 4616).isSupported) {
            return
        }
        // A null throwable, or one with no message, produces "navigation error: null".
        a_2.a("navigation error: ${throwable?.message}")
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
