/*
 * A custom AdaptableHeadLayout that fills itself with the playing_artists_container_view layout
 * when it is built.
 */
package com.talrabex.biz.playing.play_page.track.artists

import android.content.Context
import android.util.AttributeSet
import com.talrabex.biz.playing.R
import com.talrabex.common.arch.widget.AdaptableHeadLayout
import com.talrabex.common.util.ext.view.inflate

class ArtistsContainerView : AdaptableHeadLayout {

    constructor(context: Context) : super(context) {
        // All three constructors call initView after super, so the layout is inflated whichever
        // constructor the framework or code uses.
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context)
    }

    private fun initView(context: Context) {
        inflate(this, R.layout.playing_artists_container_view, true)
    }
}
