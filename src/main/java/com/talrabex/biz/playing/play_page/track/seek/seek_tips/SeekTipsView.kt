/*
 * Builds the floating seek tip as a vertical LinearLayout that inflates its children from a merge
 * layout into itself. It then keeps references to the current-time, total-time and lyric text
 * views. Each call to updateTips fills those views from a position, a duration and an optional
 * lyric line.
 */
package com.talrabex.biz.playing.play_page.track.seek.seek_tips

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.playing.R as PlayingResources
import com.talrabex.biz.playing.common.helper.formatDuration

class SeekTipsView : LinearLayout {
    private var currentTimeView: TextView? = null
    private var totalTimeView: TextView? = null

    private var quickTimeContainer: View? = null
    private var lyricView: TextView? = null

    /**
     * Long.MIN_VALUE marks that updateTips has not run yet.
     */
    private var lastPosition: Long = Long.MIN_VALUE

    companion object {
        var quickRedirect: ChangeQuickRedirect? = null
    }

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : super(context, attrs) {
        init(context)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context)
    }

    private fun init(context: Context) {
        if (PatchProxy.proxy(
                arrayOf<Any>(
                    context
                ), this, quickRedirect, false, 10495
            ).isSupported
        ) {
            return
        }
        // A parent can replace these params with its own; the tips controller does so with
        // FrameLayout params right after construction.
        layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        orientation = LinearLayout.VERTICAL
        // attachToRoot true adds the merge layout's children directly to this view, which is where
        // findViews then looks for them.
        LayoutInflater.from(context)
            .inflate(
                PlayingResources.layout.playing_seek_tips_view_merge, this,
                true
            )
        findViews()
    }

    private fun findViews() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, quickRedirect, false, 10493).isSupported) {
            return
        }
        totalTimeView =
            findViewById(PlayingResources.id.playing_total_time)
        currentTimeView =
            findViewById(PlayingResources.id.playing_current_time)
        quickTimeContainer =
            findViewById(PlayingResources.id.playing_quick_time_container_view)
        lyricView =
            findViewById(PlayingResources.id.playing_quick_lyric_view)
    }


    fun updateTips(position: Long, duration: Long, text: String?) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(
                    position,
                    duration,
                    text
                ), this, quickRedirect, false, 10496
            ).isSupported
        ) {
            return
        }
        // Both times are formatted on every call, so the total time stays in step with the
        // duration that was passed in.
        currentTimeView?.text = formatDuration(position)
        totalTimeView?.text = formatDuration(duration)

        // After this check, lastPosition equals position on every call; the sentinel only marks
        // the first call.
        if (lastPosition == Long.MIN_VALUE) {
            lastPosition = position
        }
        lastPosition = position
        // A null lyric clears the line instead of leaving the previous text in place.
        lyricView?.text = text ?: ""
    }
}
