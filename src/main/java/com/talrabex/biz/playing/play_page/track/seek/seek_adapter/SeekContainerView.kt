/*
 * Seek container that fills itself from a layout resource. Every constructor ends in setupView, so
 * the inflation happens however the view is created, whether from code or from XML.
 */
package com.talrabex.biz.playing.play_page.track.seek.seek_adapter

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.talrabex.biz.playing.R

/**
 * SeekContainerView。
 *
 *  水平排列、垂直居中，加载 playing_seek_container_view 布局作为子视图。
 */
class SeekContainerView : LinearLayout {
    constructor(context: Context) : super(context) {
        setupView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setupView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        setupView(context)
    }

    private fun setupView(context: Context) {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        // With attachToRoot set to true, the inflated views are added as children of this view, so
        // they follow the orientation and gravity set just above.
        LayoutInflater.from(context).inflate(R.layout.playing_seek_container_view, this, true)
    }
}
