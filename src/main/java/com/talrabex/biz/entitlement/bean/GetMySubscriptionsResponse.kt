/*
 * Carries the user's subscription state: the current SubsInfo, offers still to buy, a preview
 * banner, two popups and an optional page to jump to. As in the other response beans, each
 * override tries PatchProxy first and runs its own body only when the patch reports isSupported as
 * false. Equality and hashing cover all six properties and nothing from BaseResponse.
 */
package com.talrabex.biz.entitlement.bean

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.entitlement.entity.Banner
import com.talrabex.biz.entitlement.entity.Popup
import com.talrabex.common.arch.net.BaseResponse

data class GetMySubscriptionsResponse(
    val subsInfo: SubsInfo? = null,
    val toPurchaseOffers: MutableList<Offer>? = null,
    val songtabPreviewBanner:Banner?=null,
    val songtabPreviewPopup:Popup?=null,
    val songDetailPopup:Popup?=null,
    val jumpToPage:String?=null
) : BaseResponse() {

    companion object {
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun toString(): String {
        val patchRet = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 1558)
        if (patchRet.isSupported) {
            return patchRet.result as String
        }
        val description: String
        description = "GetMySubscriptionsResponse(subsInfo=" + this.subsInfo + ", toPurchaseOffers=" + this.toPurchaseOffers + ", songtabPreviewBanner=" + this.songtabPreviewBanner + ", songtabPreviewPopup=" + this.songtabPreviewPopup + ", songDetailPopup=" + this.songDetailPopup + ", jumpToPage=" + this.jumpToPage + ")"
        return description
    }

    override fun hashCode(): Int {
        val patchRet = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 1555)
        if (patchRet.isSupported) {
            return (patchRet.result as Int).toInt()
        }
        // Folds the six properties in declaration order with the factor 31, each null counting as
        // 0; with only jumpToPage set, the result is just jumpToPage.hashCode(), since every
        // earlier term is 0.
        return (((((if (this.subsInfo != null) this.subsInfo.hashCode() else 0) * 31 + (if (this.toPurchaseOffers != null) this.toPurchaseOffers.hashCode() else 0)) * 31 + (if (this.songtabPreviewBanner != null) this.songtabPreviewBanner.hashCode() else 0)) * 31 + (if (this.songtabPreviewPopup != null) this.songtabPreviewPopup.hashCode() else 0)) * 31 + (if (this.songDetailPopup != null) this.songDetailPopup.hashCode() else 0)) * 31 + (if (this.jumpToPage != null) this.jumpToPage.hashCode() else 0)
    }

    override fun equals(other: Any?): Boolean {
        val patchRet = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 1556)
        if (patchRet.isSupported) {
            return patchRet.result as Boolean
        }
        // The same reference returns true at once; otherwise the other object must be this type
        // and match on every property, with == treating two nulls as equal.
        if (this !== other) {
            if (other is GetMySubscriptionsResponse) {
                if (this.subsInfo == other.subsInfo) {
                    if (this.toPurchaseOffers == other.toPurchaseOffers) {
                        if(this.songtabPreviewBanner==other.songtabPreviewBanner){
                            if(this.songtabPreviewPopup==other.songtabPreviewPopup){
                                if(this.songDetailPopup==other.songDetailPopup){
                                    if(this.jumpToPage==other.jumpToPage){
                                        return true
                                    }
                                }
                            }
                        }
                    }
                }
            }
            return false
        }
        return true
    }
}
