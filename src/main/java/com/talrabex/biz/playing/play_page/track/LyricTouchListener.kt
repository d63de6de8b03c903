/*
 * Adapts lyric view callbacks to the shared click listener: a tap is forwarded with its event as a
 * short-lyric click, long presses are ignored, and a null listener drops taps.
 */
package com.talrabex.biz.playing.play_page.track

import android.view.MotionEvent
import com.talrabex.biz.playing.lyric.short_lyrics.view.recyclerview.view_holder.LyricView
import com.talrabex.biz.playing.play_page.track.gesture.ClickItem
import com.talrabex.biz.playing.play_page.track.gesture.ClickListener

internal class LyricTouchListener(
        private val clickListener: ClickListener?
) : LyricView.LyricViewListener {

    override fun onClick(event: MotionEvent) {
        clickListener?.onClick(event, ClickItem.SHORT_LYRIC)
    }

    override fun onLongClick(position: Int) {}
}
