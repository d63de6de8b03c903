/*
 * Row data for a downloading track: TrackData plus a DownloadStateViewData. isSameContent compares
 * all five fields. diff builds a Payload that holds only the fields that differ, and
 * DownloadingTrackView.bindPayload applies those fields one by one. A null field in a Payload
 * means that field did not change.
 */
package com.talrabex.biz.download.downloading.view

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.common.arch.widget.track.TrackData
import com.talrabex.common.arch.widget.track.TrackPayload

class DownloadingTrackData(title: String,
                           subTitle: CharSequence,
                           coverUrl: String,
                           contentAlpha: Float,
                           val state: DownloadStateViewData)
    : TrackData(title, subTitle, coverUrl, contentAlpha) {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun isSameContent(other: TrackData): Boolean {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 1118)
        if (proxyResult.isSupported) return proxyResult.result as Boolean
        // Any other TrackData subtype never counts as the same content.
        if (other !is DownloadingTrackData) return false
        return title == other.title
                && subTitle == other.subTitle
                && coverUrl == other.coverUrl
                && contentAlpha == other.contentAlpha
                && state == other.state
    }

    /**
     * Each Payload field holds this object's value, not other's, so the caller passes the old data
     * in. For example, if only the title changed from "A" to "B", newData.diff(oldData) gives
     * title "B" and null for the other four fields.
     */
    fun diff(other: DownloadingTrackData): Payload {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 1120)
        if (proxyResult.isSupported) return proxyResult.result as Payload
        val titleValue = changedValue(title, other.title)
        val subTitleValue = changedValue(subTitle, other.subTitle)
        val coverUrlValue = changedValue(coverUrl, other.coverUrl)
        val contentAlphaValue = changedValue(contentAlpha, other.contentAlpha)
        val stateValue = changedValue(state, other.state)

        return Payload(titleValue, subTitleValue, coverUrlValue, contentAlphaValue, stateValue)
    }

    // Returns v1 when it differs from v2, otherwise null.
    private fun <T> changedValue(v1: T, v2: T): T? {
        // Uses ==, so the state comparison goes through DownloadStateViewData.equals.
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(v1, v2), this, changeQuickRedirect, false, 1119)
        @Suppress("UNCHECKED_CAST")
        if (proxyResult.isSupported) return proxyResult.result as T?
        return if (v1 == v2) null else (v1)
    }

    /**
     * contentAlpha is handed to TrackPayload rather than stored here. A Payload whose fields are
     * all null carries no change.
     */
    class Payload(val title: CharSequence?,
                  val subTitle: CharSequence?,
                  val coverUrl: String?,
                  contentAlpha: Float?,
                  val state: DownloadStateViewData?)
        : TrackPayload(contentAlpha)

}
