/*
 * Carries a purchase button's action text and an untyped list of colours; both default to null.
 */
package com.talrabex.biz.entitlement.bean

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.common.arch.net.entity.BaseInfo

data class PurchaseBtn(
    val purchaseActionText: String? = null,
    val colours: List<Any?>? = null
) : BaseInfo {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
