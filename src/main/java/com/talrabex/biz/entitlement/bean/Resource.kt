/*
 * Groups a resource identifier with its preview and purchase button, plus untyped lists of
 * benefits, policy tips and agreement entries; Offer nests one of these.
 */
package com.talrabex.biz.entitlement.bean

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.common.arch.net.entity.BaseInfo

data class Resource(
    val resourceID: String? = null,
    val benefits: List<Any?>? = null,
    val offerPreview: OfferPreview? = null,
    val purchaseBtn: PurchaseBtn? = null,
    val policyTip: List<Any?>? = null,
    val userAgreement: List<Any?>? = null
) : BaseInfo {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
