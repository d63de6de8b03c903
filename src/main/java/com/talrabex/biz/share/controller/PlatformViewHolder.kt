/*
 * Binds a PlatformViewItem to a share_platform_item row: it shows the platform's name and icon,
 * forwards row clicks to the item's listener and dims low-priority entries. The title and icon
 * views are not stored; findViewById looks them up again on every access.
 */
package com.talrabex.biz.share.controller

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bytedance.adapter.BaseViewHolder
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.share.R

class PlatformViewHolder(itemView: View) : BaseViewHolder<PlatformViewItem>(itemView) {


    private val titleTv: TextView
        get() {
            val patchProxy = PatchProxy.proxy(
                arrayOfNulls(0), this, changeQuickRedirect, false, 14365
            )
            return if (patchProxy.isSupported) patchProxy.result as TextView else itemView.findViewById<TextView>(
                R.id.share_item_title_tv
            )
        }

    private val iconIv: ImageView
        get() {
            val patchProxy = PatchProxy.proxy(
                arrayOfNulls(0), this, changeQuickRedirect, false, 14366
            )
            return if (patchProxy.isSupported) patchProxy.result as ImageView else itemView.findViewById<ImageView>(
                R.id.share_item_icon_iv
            )
        }


    /**
     * Every bind replaces the row's click listener, so a recycled view never keeps the previous
     * item's callback. When the patch proxy reports isSupported, nothing is bound at all.
     */
    override fun onBind(item: PlatformViewItem) {
        val patchProxy = PatchProxy.proxy(
            arrayOf<Any>(item), this, changeQuickRedirect, false, 14367
        )
        if (patchProxy.isSupported) {
            return
        }
        super.onBind(item)
        titleTv.setText(item.sharePlatform.platformName)
        iconIv.setImageResource(item.sharePlatform.iconRes)
        itemView.setOnClickListener { view: View ->
            item.clickListener?.onItemClick(view, item)
        }
        // Alpha is set on both branches, so a recycled row that was dimmed earlier goes back to
        // fully opaque.
        itemView.alpha = if (item.isLowPriority) {
            0.6f
        } else 1f
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
