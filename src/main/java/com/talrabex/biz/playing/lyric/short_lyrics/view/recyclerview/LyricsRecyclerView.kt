/*
 * A RecyclerView that neither intercepts nor handles touch events itself, so users cannot
 * drag-scroll it while its rows still receive touches; any scrolling has to be driven from code.
 * It also declares VerticalViewPager.VerticalPagerListener without overriding anything here.
 */
package com.talrabex.biz.playing.lyric.short_lyrics.view.recyclerview

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import com.talrabex.biz.playing.play_page.pager.view.VerticalViewPager

class LyricsRecyclerView : RecyclerView, VerticalViewPager.VerticalPagerListener {


    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    )

    override fun onTouchEvent(e: MotionEvent): Boolean {
        return false
    }

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        return false
    }
}
