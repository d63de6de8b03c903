/*
 * An immutable value that describes what a DownloadStateView should show. It is compared by value,
 * so DownloadingTrackData can tell whether the state changed.
 */
package com.talrabex.biz.download.downloading.view

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect

/**
 * progress is used only for VIEW_TYPE_PROGRESS and icon only for VIEW_TYPE_STATE, yet both fields
 * take part in equality.
 */
class DownloadStateViewData(val viewType: Int, val progress: Float, val icon: Int? = null) {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        const val VIEW_TYPE_PROGRESS = 0

        const val VIEW_TYPE_STATE = 1
    }

    override fun equals(other: Any?): Boolean {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 1111)
        if (proxyResult.isSupported) return proxyResult.result as Boolean
        if (other !is DownloadStateViewData) return false
        // Floats are compared with ==, so any difference in progress, however small, makes two
        // states unequal.
        return viewType == other.viewType
                && progress == other.progress
                && icon == other.icon
    }

    override fun hashCode(): Int {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 1110)
        if (proxyResult.isSupported) return proxyResult.result as Int
        var result = viewType
        result = 31 * result + progress.hashCode()
        // A null icon contributes 0, the same as an icon value of 0.
        result = 31 * result + (icon ?: 0)
        return result
    }

}
