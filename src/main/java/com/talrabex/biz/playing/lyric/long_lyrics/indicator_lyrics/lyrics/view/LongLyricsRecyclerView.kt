/*
 * A RecyclerView that reports its size after the first layout pass and turns raw touch events into
 * start and end callbacks for a LyricViewCallback. Each constructor registers a one-shot layout
 * listener; dispatchTouchEvent updates the drag flags before passing every event on. setListener
 * must run before the first layout, or onSizeChanged is never sent. isTouchMoving exposes the drag
 * flag through LongLyricsViewContract.
 */
package com.talrabex.biz.playing.lyric.long_lyrics.indicator_lyrics.lyrics.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewTreeObserver

import androidx.recyclerview.widget.RecyclerView

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class LongLyricsRecyclerView : RecyclerView, LongLyricsViewContract {
    companion object {
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    constructor(context: Context) : super(context) {
        observeGlobalLayout()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        observeGlobalLayout()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        observeGlobalLayout()
    }

    private var listener: LyricViewCallback? = null
    /**
     * Set on the first ACTION_MOVE of a gesture so onTouchStart fires once; reset on up or cancel.
     */
    private var hasNotifiedStart = false
    @Volatile
    private var touchMoving = false

    private fun observeGlobalLayout() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 7899).isSupported) {
            return
        }
        viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            var changeQuickRedirect: ChangeQuickRedirect? = null

            override fun onGlobalLayout() {
                if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 7896).isSupported) {
                    return
                }
                // Removing itself first makes this one-shot: only the first layout's width and
                // height reach onSizeChanged, and later resizes are not reported.
                viewTreeObserver?.removeOnGlobalLayoutListener(this)
                listener?.onSizeChanged(width, height)
            }
        })
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(ev), this, changeQuickRedirect, false, 7897)
        if (result.isSupported) {
            return result.result as Boolean
        }
        when (ev?.action) {
            MotionEvent.ACTION_MOVE -> {
                touchMoving = true
                if (!hasNotifiedStart) {
                    listener?.onTouchStart()
                    hasNotifiedStart = true
                }
            }
            // onTouchEnd is sent on every up, even when no move came, so a plain tap yields
            // onTouchEnd without onTouchStart.
            MotionEvent.ACTION_UP -> {
                touchMoving = false
                listener?.onTouchEnd()
                hasNotifiedStart = false
            }
            // A cancelled gesture resets state and sends onTouchEnd if onTouchStart was sent.
            MotionEvent.ACTION_CANCEL -> {
                touchMoving = false
                if (hasNotifiedStart) {
                    listener?.onTouchEnd()
                }
                hasNotifiedStart = false
            }
        }
        // State is updated before RecyclerView handles the event, and super's result is returned
        // unchanged.
        return super.dispatchTouchEvent(ev)
    }

    fun setListener(listener: LyricViewCallback) {
        if (PatchProxy.proxy(arrayOf<Any?>(listener), this, changeQuickRedirect, false, 7901).isSupported) {
            return
        }
        this.listener = listener
    }

    override fun isTouchMoving(): Boolean {
        return touchMoving
    }
}
