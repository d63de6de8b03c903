/*
 * Adapts a track and its search-row view data into a TRACK result item for list diffing. A row is
 * the same item when the Track objects are equal, has the same content when eleven display fields
 * match, and on change yields a payload where each field holds the new value, or null if
 * unchanged.
 */
package com.talrabex.biz.search.result.track.list.data

import com.talrabex.biz.search.result.composite.data.ResultItemData
import com.talrabex.biz.search.result.composite.data.ResultItemType
import com.talrabex.common.arch.db.entity.Track
import com.talrabex.common.ui.e2v.diff.DiffItem

class TrackListItem(
    val trackViewData: TrackViewData,
    val track: Track
) : ResultItemData(ResultItemType.TRACK) {
    override fun isSameItem(oldData: DiffItem): Boolean {
        // Identity uses Track's equals on the whole object, so it depends on how Track defines
        // equality; any other item type never matches.
        return if (oldData !is TrackListItem) false else track == oldData.track
    }

    /**
     * Content matches only when all eleven compared display fields are equal.
     */
    override fun hasSameContent(oldData: DiffItem): Boolean {
        if (oldData !is TrackListItem) return false
        val oldViewData = oldData.trackViewData
        // The negated OR chain returns true only when no field differs; collectViewData is
        // compared with its own equals, so that definition decides whether a collect-state change
        // is seen.
        return !(trackViewData.title != oldViewData.title || trackViewData.subTitle != oldViewData.subTitle ||
                trackViewData.playCount != oldViewData.playCount || trackViewData.duration != oldViewData.duration ||
                trackViewData.coverUrl != oldViewData.coverUrl ||
                trackViewData.collectViewData != oldViewData.collectViewData ||
                trackViewData.lyric != oldViewData.lyric ||
                trackViewData.contentAlpha != oldViewData.contentAlpha ||
                trackViewData.explicit != oldViewData.explicit || trackViewData.rank != oldViewData.rank ||
                trackViewData.downloaded != oldViewData.downloaded)
    }

    override fun payloadFrom(offset: Int, oldData: DiffItem): Any? {
        // Returns null for other item types, so no partial update is built.
        if (oldData !is TrackListItem) return null
        val oldViewData = oldData.trackViewData
        // Each value below is the new one when it changed, else null; e.g. playCount going from 10
        // to 11 with rank unchanged gives playCount 11 and rank null.
        val playCount =
            if (trackViewData.playCount != oldViewData.playCount) trackViewData.playCount else null
        val duration =
            if (trackViewData.duration != oldViewData.duration) trackViewData.duration else null
        val title = if (trackViewData.title != oldViewData.title) trackViewData.title else null
        val subTitle =
            if (trackViewData.subTitle != oldViewData.subTitle) trackViewData.subTitle else null
        val coverUrl =
            if (trackViewData.coverUrl != oldViewData.coverUrl) trackViewData.coverUrl else null
        val collectViewData =
            if (trackViewData.collectViewData != oldViewData.collectViewData) trackViewData.collectViewData else null
        val lyric = if (trackViewData.lyric != oldViewData.lyric) trackViewData.lyric else null
        val alpha =
            if (trackViewData.contentAlpha != oldViewData.contentAlpha) trackViewData.contentAlpha else null
        val explicit = if (trackViewData.explicit != oldViewData.explicit) trackViewData.explicit else null
        val rank = if (trackViewData.rank != oldViewData.rank) trackViewData.rank else null
        val downloaded = if (trackViewData.downloaded != oldViewData.downloaded) trackViewData.downloaded else null
        // Arguments are positional and must stay in the constructor's order, where alpha is handed
        // to the TrackPayload base.
        return TrackViewData.TrackViewChangePayload(
            playCount,
            duration,
            title,
            subTitle,
            coverUrl,
            collectViewData,
            lyric,
            alpha,
            explicit,
            rank,
            downloaded
        )
    }
}
