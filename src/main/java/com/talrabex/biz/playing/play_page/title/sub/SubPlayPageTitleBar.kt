/*
 * A horizontal LinearLayout filled with the sub play page title bar layout; all three constructors
 * call the matching super constructor and then inflate it.
 */
package com.talrabex.biz.playing.play_page.title.sub

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.talrabex.biz.playing.R

/**
 * 副播放页的标题栏
 */
class SubPlayPageTitleBar : LinearLayout{

    constructor(context: Context) : super(context) {
        inflateView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflateView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflateView(context)
    }

    private fun inflateView(context: Context) {
        orientation = LinearLayout.HORIZONTAL
        // attachToRoot true adds the inflated views as children of this bar.
        LayoutInflater.from(context).inflate(R.layout.playing_sub_play_page_title_bar, this, true)
    }
}
