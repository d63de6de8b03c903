/*
 * Holds the subscription fields, each with a default, so a response that lacks a field still
 * builds. The var fields (isVip, the banner and popups, jumpToPage) can be changed after parsing.
 */
package com.talrabex.biz.entitlement.bean

import com.talrabex.biz.entitlement.entity.Banner
import com.talrabex.biz.entitlement.entity.Popup
import com.talrabex.common.arch.net.entity.BaseInfo

/**
 * The user's subscription as `/luna/commerce/me/subscription` returns it; isVip decides the VIP state.
 */
data class SubsInfo(
    val subsId: String? = null,
    val expireDate: Long = 0L,
    val inGracePeriod: Boolean = false,
    val paymentMethodId: String? = null,
    var isVip: Boolean = false,
    val amountList: ArrayList<Long> = ArrayList(),
    val vipStage: String? = null,
    var songtabPreviewBanner: Banner? = null,
    var songtabPreviewPopup: Popup? = null,
    var songDetailPopup: Popup? = null,
    var jumpToPage: String? = null
) : BaseInfo {
    companion object {
        /**
         * Every field takes its default: isVip false, expireDate 0, an empty amountList and null
         * for the rest, so the result reads as not VIP.
         */
        fun empty(): SubsInfo = SubsInfo()
    }
}
