/*
 * Custom track row view for charts that extends BaseTrackView with a rank number and a rank state
 * icon. initViews looks up the two extra views, bindData draws a full row, and bindPayload applies
 * only the non-null fields of a ChartTrackPayload. The rank number takes the title color and the
 * state icon takes the subtitle color, so any color change reaches both text views.
 */
package com.talrabex.biz.explore.tab.chart.track

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.talrabex.biz.explore.ExploreResources
import com.talrabex.common.arch.widget.track.BaseTrackView
import com.talrabex.common.arch.widget.track.TrackPayload
import com.talrabex.common.ui.iconfont.IconFontView
import com.talrabex.common.util.ext.getString

class ChartTrackView : BaseTrackView<ChartTrackData> {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )

    override fun getLayoutId(): Int {
        return ExploreResources.Layout2.explore_track_view_chart_track
    }

    private var rankView: TextView? = null
    private var rankStateView: IconFontView? = null

    /**
     * The icon glyph strings are resolved once per view, at construction.
     */
    private val rankUpIcon = ExploreResources.ExploreDrawables.iconfont_rank_up.getString()
    private val rankDownIcon = ExploreResources.ExploreDrawables.iconfont_rank_down.getString()
    private val rankEqualIcon = ExploreResources.ExploreDrawables.iconfont_rank_equal.getString()

    override fun initViews() {
        super.initViews()
        rankView = findViewById(ExploreResources.Id.explore_tv_chart_track_rank)
        rankStateView = findViewById(ExploreResources.Id.explore_ifv_chart_track_rank_state)
    }

    override fun bindData(data: ChartTrackData) {
        super.bindData(data)
        setRankType(data.rankType)
        setTitleColorStyle(data.titleColor)
        setSubTitleColorStyle(data.subTitleColor)
    }

    override fun bindPayload(payload: TrackPayload) {
        // Other payload types return before the base class sees them, so their contentAlpha is not
        // applied either.
        if (payload !is ChartTrackItem.ChartTrackPayload) return
        super.bindPayload(payload)
        // A null field means the value did not change, so it is skipped.
        payload.titleColor?.let { setTitleColorStyle(it) }
        payload.subTitleColor?.let { setSubTitleColorStyle(it) }
        payload.rankType?.let { setRankType(it) }
        payload.subtitle?.let { setSubtitle(it) }
    }

    /**
     * The rank comes from the holder's adapter position, not from ChartTrackData.
     */
    fun setRank(rank: Int) {
        rankView?.text = rank.toString()
    }

    private fun setSubtitle(subtitle: CharSequence) {
        mTvSubTitle?.text = subtitle
    }

    /**
     * "new" shares the up icon, and any other value falls back to the equal icon.
     */
    private fun setRankType(rankType: String) {
        rankStateView?.let {
            it.text = when (rankType) {
                "up" -> rankUpIcon
                "new" -> rankUpIcon
                "down" -> rankDownIcon
                else -> rankEqualIcon
            }
        }
    }

    private fun setTitleColorStyle(titleColor: Int) {
        mTvTitle?.setTextColor(titleColor)
        rankView?.setTextColor(titleColor)
    }

    private fun setSubTitleColorStyle(subTitleColor: Int) {
        mTvSubTitle?.setTextColor(subTitleColor)
        rankStateView?.setTextColor(subTitleColor)
    }

    companion object
}
