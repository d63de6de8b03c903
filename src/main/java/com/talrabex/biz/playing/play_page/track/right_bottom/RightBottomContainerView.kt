/*
 * Provides a LinearLayout that fills itself with the playing track's right-bottom container layout
 * as soon as it is built, whichever of the three view constructors is used.
 */
package com.talrabex.biz.playing.play_page.track.right_bottom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.talrabex.biz.playing.R as PlayingResources

class RightBottomContainerView : LinearLayout {
    constructor(context: Context) : super(context) {
        inflateLayout(context)
    }

    /**
     * Android calls this constructor when the view is inflated from XML, with attrs holding its
     * layout attributes.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflateLayout(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        inflateLayout(context)
    }

    /**
     * attachToRoot is true, so the inflated views become children of this LinearLayout; each
     * constructor calls this after super.
     */
    private fun inflateLayout(context: Context) {
        LayoutInflater.from(context)
            .inflate(
                PlayingResources.layout.playing_track_right_bottom_container_view,
                this, true
            )
    }
}
