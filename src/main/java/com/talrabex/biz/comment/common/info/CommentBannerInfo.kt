/*
 * Holds a comment banner's link, the text shown on close and whether it can be closed, and
 * compares instances by value. Both equals and hashCode first ask PatchProxy whether a patch
 * handles the call and return its result if so. Otherwise they compare or hash the same three
 * fields, so two objects that are equal also have equal hashes.
 */
package com.talrabex.biz.comment.common.info

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.common.arch.net.entity.BaseInfo
import com.talrabex.common.arch.net.entity.UrlInfo

class CommentBannerInfo : BaseInfo {
    companion object{
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
    val bannerUri: UrlInfo = UrlInfo()
    val closeConfirmationText: String = ""//用户关闭评论 Banner 时显示的提示文本
    val canClose: Boolean = true

    override fun equals(other: Any?): Boolean {
        val proxy = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 691)
        return if (proxy.isSupported) {
            (proxy.result as Boolean)
        } else {
            when {
                this === other -> true
                other is CommentBannerInfo -> {
                    if (bannerUri != other.bannerUri) return false
                    if (closeConfirmationText != other.closeConfirmationText) return false
                    if (canClose != other.canClose) return false

                    true
                }
                else -> false
            }
        }
    }

    override fun hashCode(): Int {
        val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 690);
        return if (proxy.isSupported) {
            (proxy.result as Int)
        } else {
            // This is the usual fold with a multiplier of 31: bannerUri's hash, then the text,
            // then canClose, so the order of the fields changes the result.
            var result = bannerUri.hashCode()
            result = 31 * result + closeConfirmationText.hashCode()
            result = 31 * result + canClose.hashCode()
            result
        }
    }


}
