/*
 * Holds one offer's currency, identifiers, amount and nested Resource; every property has a
 * default, so it can be built with no arguments.
 */
package com.talrabex.biz.entitlement.bean

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.common.arch.net.entity.BaseInfo

data class Offer(
    val currencyCode: String? = null,
    val externalOfferID: String? = null,
    val offerID: String? = null,
    val resource: Resource? = null,
    val amount: Long = 0
) : BaseInfo {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
