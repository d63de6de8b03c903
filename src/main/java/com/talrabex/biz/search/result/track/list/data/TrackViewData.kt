/*
 * Display data for one search track row, extending shared TrackData (title, subtitle, cover,
 * alpha) with play count, duration, collect state, lyric, explicit flag, rank and download flag;
 * its nested payload mirrors these fields as nullables for partial row updates.
 */
package com.talrabex.biz.search.result.track.list.data

import android.text.SpannableString
import com.talrabex.common.arch.widget.collect.CollectViewData
import com.talrabex.common.arch.widget.track.TrackData
import com.talrabex.common.arch.widget.track.TrackPayload

class TrackViewData(
    val playCount: Int,
    val duration: Int,
    title: CharSequence,
    subTitle: CharSequence,
    coverUrl: String,
    val collectViewData: CollectViewData,
    val lyric: SpannableString,
    contentAlpha: Float,
    val explicit: Boolean,
    val rank: Int,
    val downloaded: Boolean
) :
    TrackData(title, subTitle, coverUrl, contentAlpha) {
    /**
     * A null field means unchanged; contentAlpha is passed to TrackPayload rather than stored
     * here.
     */
    class TrackViewChangePayload(
        val playCount: Int?,
        val duration: Int?,
        val title: CharSequence?,
        val subTitle: CharSequence?,
        val coverUrl: String?,
        val collectViewData: CollectViewData?,
        val lyric: SpannableString?,
        contentAlpha: Float?,
        val explicit: Boolean?,
        val rank: Int?,
        val downloaded: Boolean?
    ) : TrackPayload(contentAlpha)
}
