/*
 * Holds the display state of one track row and supports partial refreshes. isSameContent reports
 * whether a newer instance needs a redraw. createPayload packs only the differing fields into an
 * ArtistTrackPayload, which ArtistTrackView.bindPayload then applies one field at a time.
 * TrackItem calls both methods from its diff callbacks.
 */
package com.talrabex.biz.explore.artist.list.track

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.common.arch.widget.collect.CollectViewData
import com.talrabex.common.arch.widget.track.TrackData

/**
 * Track的UI Data
 */
class ArtistTrackData(
    title: String,
    subTitle: CharSequence,
    coverUrl: String,
    private val playable: Boolean,
    private val dotVisible: Boolean,
    val titleColor: Int,
    val subTitleColor: Int,
    val collectViewData: CollectViewData,
    contentAlpha: Float,
    val collected: Boolean,
) : TrackData(title, subTitle, coverUrl, contentAlpha) {

    /**
     * Compares only the colors, subtitle, collect data, alpha and collected flag, so title, cover
     * and playable are not checked here. Any other TrackData subclass never counts as the same.
     */
    override fun isSameContent(other: TrackData): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any>(other), this, quickRedirect, false, 2155)
        if (result.isSupported) {
            return result.result as Boolean
        }
        if (other !is ArtistTrackData) return false

        return titleColor == other.titleColor
                && subTitleColor == other.subTitleColor
                && subTitle == other.subTitle
                && collectViewData == other.collectViewData
                && contentAlpha == other.contentAlpha
                && collected == other.collected
    }

    /**
     * Change set between two ArtistTrackData instances. A null field means that value is
     * unchanged, and the view keeps what it already shows.
     */
    class ArtistTrackPayload(
        val titleColor: Int?,
        val subTitleColor: Int?,
        val subTitle: CharSequence?,
        val collectViewData: CollectViewData?,
        val collected: Boolean?,
        private val playable: Boolean?,
        contentAlpha: Float?,
    ) : com.talrabex.common.arch.widget.track.TrackPayload(contentAlpha)

    /**
     * Called on the newer data, with the older one as other. Each field is null when the two are
     * equal and carries this instance's value otherwise. Example: if only collected went from
     * false to true, the payload holds collected = true and every other field is null.
     * ArtistTrackView's own bindPayload code then only calls setAnimationEnabled(true).
     */
    fun createPayload(other: ArtistTrackData): ArtistTrackPayload {
        val result = PatchProxy.proxy(arrayOf<Any>(other), this, quickRedirect, false, 2156)
        if (result.isSupported) return result.result as ArtistTrackPayload

        return ArtistTrackPayload(
            titleColor = if (titleColor == other.titleColor) null else titleColor,
            subTitleColor = if (subTitleColor == other.subTitleColor) null else subTitleColor,
            subTitle = if (subTitle == other.subTitle) null else subTitle,
            collectViewData = if (collectViewData == other.collectViewData) null else collectViewData,
            collected = if (collected == other.collected) null else collected,
            playable = if (playable == other.playable) null else playable,
            contentAlpha = if (contentAlpha == other.contentAlpha) null else contentAlpha
        )
    }

    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }

}
