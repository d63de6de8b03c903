/*
 * Subscription state of a user: id, expiry, grace-period and VIP flags, payment method, offer
 * prices, stage, and the banner and popups to show. Equality, hashing and text form are written by
 * hand over all ten constructor properties, in one shared order.
 */
package com.talrabex.biz.entitlement.entity

class UserSubscription(
        val subsId: String? = null,
        val expireDate: Long = 0,
        /** 是否是宽限期，默认false */
        val inGracePeriod: Boolean = false,
        /** 支付方式 */
        val paymentMethodId: String? = "",
        /** 是否是vip用户 */
        var isVip: Boolean = false,
        val offersPriceAmountList: ArrayList<Long> = ArrayList(),
        var vipStage: String? = null,
        /** 提示banner */
        var songtabPreviewBanner: Banner? = null,
        /** 用来向用户展示的Popup弹窗信息 */
        var songtabPreviewPopup: Popup? = null,
        /** 用来向用户展示的Popup弹窗信息 */
        var songDetailPopup: Popup? = null,

        ) {

    /**
     * Compares every field; the banner and popups use their data-class equality, so two
     * subscriptions that differ only in a popup's title are unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UserSubscription) return false

        if (subsId != other.subsId) return false
        if (expireDate != other.expireDate) return false
        if (inGracePeriod != other.inGracePeriod) return false
        // Empty string and null differ here: an instance built with the default empty
        // paymentMethodId is not equal to one given null.
        if (paymentMethodId != other.paymentMethodId) return false
        if (isVip != other.isVip) return false
        // ArrayList equality checks the size and then each Long in order.
        if (offersPriceAmountList != other.offersPriceAmountList) return false
        if (vipStage != other.vipStage) return false
        if (songtabPreviewBanner != other.songtabPreviewBanner) return false
        if (songtabPreviewPopup != other.songtabPreviewPopup) return false
        if (songDetailPopup != other.songDetailPopup) return false

        return true
    }

    /**
     * Uses the same ten fields with multiplier 31; a null contributes 0 and a boolean contributes
     * 1 or 0, so equal instances give equal hashes.
     */
    override fun hashCode(): Int {
        var result = subsId?.hashCode() ?: 0
        result = 31 * result + expireDate.hashCode()
        result = 31 * result + (if (inGracePeriod) 1 else 0)
        result = 31 * result + (paymentMethodId?.hashCode() ?: 0)
        result = 31 * result + (if (isVip) 1 else 0)
        result = 31 * result + offersPriceAmountList.hashCode()
        result = 31 * result + (vipStage?.hashCode() ?: 0)
        result = 31 * result + (songtabPreviewBanner?.hashCode() ?: 0)
        result = 31 * result + (songtabPreviewPopup?.hashCode() ?: 0)
        result = 31 * result + (songDetailPopup?.hashCode() ?: 0)
        return result
    }

    /**
     * The banner and both popups print through their own toString, which for Popup is its custom
     * override.
     */
    override fun toString(): String {
        return "UserSubscription(subsId=$subsId, expireDate=$expireDate, inGracePeriod=$inGracePeriod, paymentMethodId=$paymentMethodId, isVip=$isVip, offersPriceAmountList=$offersPriceAmountList, vipStage=$vipStage, songtabPreviewBanner=$songtabPreviewBanner, songtabPreviewPopup=$songtabPreviewPopup, songDetailPopup=$songDetailPopup)"
    }
}
