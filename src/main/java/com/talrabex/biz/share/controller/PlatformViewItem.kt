/*
 * Holds one entry of the share list: the platform, an optional click listener and a low-priority
 * flag. It also declares the row type that inflates share_platform_item into a PlatformViewHolder.
 * equals, hashCode and toString are written by hand over those same three fields, and each first
 * lets the patch proxy supply the result.
 */
package com.talrabex.biz.share.controller

import com.bytedance.adapter.BaseViewItem
import com.bytedance.adapter.ViewItemType
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.share.R

data class PlatformViewItem(
    val sharePlatform: SharePlatform,
    var clickListener: PlatformClickListener? = null,
    val isLowPriority: Boolean = false
) : BaseViewItem() {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        @JvmField
        val SILKY_ITEM = ViewItemType.create(
            { R.layout.share_platform_item },
            { itemView -> PlatformViewHolder(itemView) }
        )
    }

    override fun equals(other: Any?): Boolean {
        var z = true
        val patchProxy = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 14370)
        return if (patchProxy.isSupported) {
            patchProxy.result as Boolean
        } else if (this !== other) {
            // clickListener counts toward equality, so two items for the same platform with
            // different listeners are unequal.
            if (other !is PlatformViewItem || sharePlatform != other.sharePlatform || clickListener != other.clickListener || isLowPriority != other.isLowPriority) {
                z = false
            }
            z
        } else {
            true
        }
    }

    override fun hashCode(): Int {
        var hashCode: Int
        val patchProxy = PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 14369)
        if (patchProxy.isSupported) {
            return patchProxy.result as Int
        }
        hashCode = sharePlatform.hashCode()
        // Uses the same fields as equals, so equal items get equal hashes. For example, a null
        // listener with isLowPriority true gives sharePlatform.hashCode() * 961 + 1.
        hashCode = hashCode * 31 + (clickListener?.hashCode() ?: 0)
        hashCode = hashCode * 31 + (if (isLowPriority) 1 else 0)
        return hashCode
    }

    override fun toString(): String {
        val patchProxy = PatchProxy.proxy(
            arrayOfNulls(0), this, changeQuickRedirect, false, 14372
        )
        return if (patchProxy.isSupported) {
            patchProxy.result as String
        } else "PlatformViewItem(sharePlatform=" + this.sharePlatform + ", clickListener=" + this.clickListener + ", isLowPriority=" + this.isLowPriority + ")"
    }
}
