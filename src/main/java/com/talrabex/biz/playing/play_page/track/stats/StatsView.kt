/*
 * Inflates the playing_stats_view layout into this ConstraintLayout, so the stats row works as one
 * view whether it is built in code or from XML. Each of the three constructors calls inflateView
 * once, right after super.
 */
package com.talrabex.biz.playing.play_page.track.stats

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.playing.R as PlayingResources

/**
 * 一个简单的Layout的ViewGroup
 */
class StatsView : ConstraintLayout {

    constructor(context: Context): super(context) {
        inflateView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflateView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflateView(context)
    }

    private fun inflateView(context: Context) {
        // When PatchProxy.proxy reports the call as supported, the method returns without
        // inflating. Otherwise the layout is attached to this view (attachToRoot true), so its
        // children become direct children and no addView is needed.
        if (PatchProxy.proxy(
                arrayOf<Any>(context),
                this,
                changeQuickRedirect,
                false,
                10508
            ).isSupported
        ) {
            return
        }
        LayoutInflater.from(context)
                .inflate(PlayingResources.layout.playing_stats_view, this, true)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
