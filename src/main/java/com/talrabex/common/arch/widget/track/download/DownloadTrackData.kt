/*
 * Row model for download lists that adds title and subtitle colors, with a nested payload type for
 * partial refreshes.
 */
package com.talrabex.common.arch.widget.track.download

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.common.arch.widget.track.TrackData
import com.talrabex.common.arch.widget.track.TrackPayload

/**
 * 下载专用使用的变更数据
 */
internal class DownloadTrackData(
    title: String,
    subTitle: CharSequence,
    coverUrl: String,
    contentAlpha: Float,
    val titleColor: Int, val subTitleColor: Int
) : TrackData(title, subTitle, coverUrl, contentAlpha) {
    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }

    override fun isSameContent(other: TrackData): Boolean {
        val proxy = PatchProxy.proxy(arrayOf(other), this, quickRedirect, false, 17611)
        if (proxy.isSupported) {
            return proxy.result as Boolean
        }
        // Title and cover URL are not compared. Items that differ only in alpha, 1f against 0.5f,
        // are not the same, while items that differ only in title are.
        return other is DownloadTrackData && subTitle == other.subTitle && titleColor == other.titleColor && subTitleColor == other.subTitleColor && contentAlpha == other.contentAlpha
    }


    /**
     * Each null field means that value stays unchanged when DownloadTrackView applies the payload.
     */
    class DownloadTrackPayload(
        val subtitle: CharSequence?,
        val titleColor: Int?,
        val subTitleColor: Int?,
        contentAlpha: Float?
    ) : TrackPayload(contentAlpha)
}
