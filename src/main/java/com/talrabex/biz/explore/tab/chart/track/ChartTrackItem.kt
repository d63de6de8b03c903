/*
 * Adapter model for one chart track row, built with view type 0, that drives list diffing. Rows
 * count as the same item when viewData.id matches. Their content counts as equal when the title
 * and subtitle colors, rank type, subtitle and content alpha are all equal. When content differs,
 * payloadFrom builds a ChartTrackPayload that carries only the changed fields, and the view holder
 * passes it to ChartTrackView for a partial rebind.
 */
package com.talrabex.biz.explore.tab.chart.track

import com.talrabex.biz.explore.tab.chart.ChartItemModelBase
import com.talrabex.common.arch.db.entity.Track
import com.talrabex.common.arch.widget.track.TrackPayload
import com.talrabex.common.ui.e2v.diff.DiffItem

/**
 * explore图表 单曲
 */
class ChartTrackItem(
    val viewData: ChartTrackData,
    val track: Track
) : ChartItemModelBase(0) {

    override fun isSameItem(oldData: DiffItem): Boolean {
        return (oldData is ChartTrackItem)
                && (viewData.id == oldData.viewData.id)
    }

    override fun hasSameContent(oldData: DiffItem): Boolean {
        return (oldData is ChartTrackItem)
                && (oldData.viewData.titleColor == viewData.titleColor)
                && (oldData.viewData.subTitleColor == viewData.subTitleColor)
                && (oldData.viewData.rankType == viewData.rankType)
                && (oldData.viewData.subTitle == viewData.subTitle)
                && (oldData.viewData.contentAlpha == viewData.contentAlpha)
    }

    /**
     * Each field holds the new value when it changed and null otherwise; for example, if only
     * rankType went from "up" to "down", the payload is (null, null, "down", null, null).
     */
    override fun payloadFrom(position: Int, oldData: DiffItem): Any? {
        if (oldData !is ChartTrackItem) return null

        //titleColor
        val titleColor = if (oldData.viewData.titleColor != viewData.titleColor)
            viewData.titleColor else null

        //subTitleColor
        val subTitleColor = if (oldData.viewData.subTitleColor != viewData.subTitleColor)
            viewData.subTitleColor else null

        //rankType
        val rankType = if (oldData.viewData.rankType != viewData.rankType)
            viewData.rankType else null

        //subtitle
        val subtitle = if (oldData.viewData.subTitle != viewData.subTitle)
            viewData.subTitle else null

        //contentAlpha
        val contentAlpha = if (oldData.viewData.contentAlpha != viewData.contentAlpha)
            viewData.contentAlpha else null

        return ChartTrackPayload(titleColor, subTitleColor, rankType, subtitle, contentAlpha)
    }

    /**
     * A null field means that value did not change; contentAlpha is passed up to TrackPayload.
     */
    class ChartTrackPayload(
        val titleColor: Int?,
        val subTitleColor: Int?,
        val rankType: String?,
        val subtitle: CharSequence?,
        contentAlpha: Float?
    ) : TrackPayload(contentAlpha)

}
