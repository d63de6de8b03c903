package com.talrabex.biz.me.tab.musician.list.track

import com.talrabex.common.arch.widget.collect.CollectViewData
import com.talrabex.common.arch.widget.track.TrackData
import com.talrabex.common.arch.widget.track.TrackPayload

/**
 * 歌曲的数据
 */
class TrackViewData(
  title: String,
  subTitle: CharSequence,
  coverUrl: String,
  val titleColor: Int,
  val subTitleColor: Int,
  val collectData: CollectViewData,
  contentAlpha: Float,
  val enabled: Boolean
) : TrackData(title, subTitle, coverUrl, contentAlpha) {

    /**
     * Compares title, subtitle, cover, colors, collect data, alpha and enabled.
     */
    override fun isSameContent(other: TrackData): Boolean {
        if (other !is TrackViewData) return false
        if (title != other.title) return false
        if (subTitle != other.subTitle) return false
        if (coverUrl != other.coverUrl) return false

        if (titleColor != other.titleColor) return false
        if (subTitleColor != other.subTitleColor) return false
        if (collectData != other.collectData) return false
        if (contentAlpha != other.contentAlpha) return false
        if (enabled != other.enabled) return false

        return true
    }

    /**
     * other is the old data. Each field holds the new value when it differs and null when equal.
     * For example, if only the title color changed, the payload has just titleColor set.
     * Null when the title or cover changed.
     */
    fun changePayloadFrom(other: TrackViewData): TrackChangePayload? {
        // The payload has no title or cover, so a new one of those binds the row in full.
        if (title != other.title || coverUrl != other.coverUrl) return null
        val newSubTitle = if (subTitle == other.subTitle) null else subTitle
        val newTitleColor = if (titleColor == other.titleColor) null else titleColor
        val newSubTitleColor = if (subTitleColor == other.subTitleColor) null else subTitleColor
        val newCollectData = if (collectData == other.collectData) null else collectData
        // Same rule with the condition reversed. The value goes into the collected slot.
        val newEnable = if (enabled != other.enabled) enabled else null
        val newAlpha = if (contentAlpha == other.contentAlpha) null else contentAlpha
        return TrackChangePayload(
            newSubTitle,
            newTitleColor,
            newSubTitleColor,
            newCollectData,
            newEnable,
            newAlpha
        )
    }

    /**
     * A payload with every field null leaves only what the base TrackPayload carries.
     */
    class TrackChangePayload(
        val subTitle: CharSequence?,
        val titleColor: Int?,
        val subTitleColor: Int?,
        val collectData: CollectViewData?,
        val collected: Boolean?,
        alpha: Float?
    ) : TrackPayload(alpha)
}
