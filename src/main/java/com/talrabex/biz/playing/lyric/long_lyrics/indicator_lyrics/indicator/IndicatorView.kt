/*
 * A horizontal, vertically centred row inflated from a layout resource, holding a time label and
 * passing its clicks to a single IndicatorClickListener. Each constructor runs the same setup,
 * which inflates the layout into this view and then looks up the label.
 */
package com.talrabex.biz.playing.lyric.long_lyrics.indicator_lyrics.indicator

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.talrabex.biz.playing.R as PlayingResources
import com.talrabex.common.util.ext.view.inflate

class IndicatorView : LinearLayout {

    /**
     * Found in the inflated layout; if it is absent, setIndicatorTime does nothing.
     */
    private var timeView: TextView? = null
    /**
     * Only one listener is kept, and setListener replaces it; clicks before it is set do nothing.
     */
    private var listener: IndicatorClickListener? = null

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView(context)
    }

    private fun initView(context: Context) {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        // attachToRoot makes this LinearLayout the parent of the inflated children, so they take
        // its horizontal orientation.
        inflate(PlayingResources.layout.playing_lyric_indicator_view, attachToRoot = true)
        setupViews()
    }

    private fun setupViews() {
        bindClickListener()
        bindTimeView()
    }

    private fun bindClickListener() {
        setOnClickListener {
            listener?.onClick()
        }
    }

    private fun bindTimeView() {
        timeView = findViewById(PlayingResources.id.playing_indicator_time_view)
    }

    fun setIndicatorTime(time: String) {
        timeView?.text = time
    }

    fun setListener(listener: IndicatorClickListener) {
        this.listener = listener
    }
}
