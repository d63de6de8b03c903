/*
 * Shows one history track row from HistoryTrackData. It uses the layout returned by getLayoutId
 * and sets the start and end padding when its views are set up. bindData lets BaseTrackView fill
 * the shared fields first, then colors the title and subtitle text with the colors carried by the
 * data.
 */
package com.talrabex.common.arch.widget.track.history

import android.content.Context
import android.util.AttributeSet
import com.talrabex.common.arch.R
import com.talrabex.common.arch.widget.track.BaseTrackView
import com.talrabex.common.ui.iconfont.IconFontView
import com.talrabex.common.util.ext.dip2px
import com.talrabex.common.util.ext.view.setPaddingEnd
import com.talrabex.common.util.ext.view.setPaddingStart

/*
单列Track记录
*/
class HistoryTrackView : BaseTrackView<HistoryTrackData> {

    companion object {
        private val marginSize = 10.dip2px()
    }

    /**
     * Public and nullable; it is looked up in initViews but has no click handling here.
     */
    var ifvMore: IconFontView? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context, attrs, defStyle
    )

    override fun getLayoutId(): Int = R.layout.arch_track_view_history

    override fun initViews() {
        super.initViews()
        setPaddingStart(marginSize)
        setPaddingEnd(marginSize)
        ifvMore = findViewById(R.id.arch_ic_track_more)
    }

    /**
     * The colors are set after super.bindData, so within this method they are the last values
     * applied to the title and subtitle.
     */
    override fun bindData(data: HistoryTrackData) {
        super.bindData(data)
        mTvTitle?.setTextColor(data.titleColor)
        mTvSubTitle?.setTextColor(data.subTitleColor)
    }
}
