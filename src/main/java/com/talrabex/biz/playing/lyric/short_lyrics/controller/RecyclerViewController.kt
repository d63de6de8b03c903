/*
 * Drives a vertical list of short lyric lines so the playing line sits at the top of the list.
 * updateLyrics hands data to the adapter and, once the list is laid out, jumps to the current
 * index. scrollToPosition jumps at once, while animateScrollToPosition runs a 300 ms animation
 * that scrolls in steps and fades and scales the previous, current and next rows. Both get their
 * scroll distance from computeScrollOffsets, which adds up the item heights stored in the
 * adapter's data. The animator field is the only shared state, and each scroll cancels any
 * animation still running before it starts.
 */
package com.talrabex.biz.playing.lyric.short_lyrics.controller

import android.animation.Animator
import android.animation.FloatEvaluator
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.services.apm.api.a_2
import com.talrabex.biz.playing.R
import com.talrabex.biz.playing.lyric.short_lyrics.model.LyricViewData
import com.talrabex.biz.playing.lyric.short_lyrics.model.LyricViewsState
import com.talrabex.biz.playing.lyric.short_lyrics.theme.LyricsTheme
import com.talrabex.biz.playing.lyric.short_lyrics.view.recyclerview.LyricsAdapter
import com.talrabex.biz.playing.lyric.short_lyrics.view.recyclerview.LyricsRecyclerView
import com.talrabex.biz.playing.lyric.short_lyrics.view.recyclerview.view_holder.LyricView
import com.talrabex.common.ui.anim.SimpleAnimatorListener
import com.talrabex.common.util.ext.view.runWhenLaidOut
import kotlin.jvm.internal.Ref
import kotlin.math.abs

class RecyclerViewController(
    parentView: View,
    private val mLyricsTheme: LyricsTheme,
    private val mHost: LyricAlphaCallback
) {

    companion object {
        private const val TAG = "RecyclerViewController"
    }

    private var recyclerView: LyricsRecyclerView? = null

    /**
     * Holds the running scroll animation so that the next scroll can cancel it. Both animation
     * listeners set it back to null.
     */
    @Volatile
    private var animator: Animator? = null

    private val adapter by lazy {
        LyricsAdapter(mLyricsTheme)
    }

    init {
        initView(parentView)
    }

    private fun initView(view: View) {
        bindRecyclerView(view)
    }

    private fun bindRecyclerView(view: View) {
        recyclerView = view.findViewById(R.id.playing_short_lyrics_recycler_view)

        recyclerView?.layoutManager = LinearLayoutManager(view.context, RecyclerView.VERTICAL, false)
        recyclerView?.adapter = adapter
    }

    fun setLyricViewListener(listener: LyricView.LyricViewListener) {
        adapter.setListener(listener)
    }

    /**
     * If lyricViewsData is null, the adapter keeps its old data but the list still scrolls. A null
     * index scrolls to row 0.
     */
    fun updateLyrics(updateLyricsViewData: LyricViewsState) {
        updateLyricsViewData.lyricViewsData?.let { lyricViews ->
            try {
                adapter.setData(lyricViews)
            } catch (e: Exception) {
                a_2.a(e, TAG)
            }
        }
        recyclerView?.runWhenLaidOut(true) {
            val index = updateLyricsViewData.currentPlayingLyricViewIndex ?: 0
            scrollToPosition(index)
        }
    }

    /**
     * Resets the host's alpha to 1 and cancels any running animation. The cancel listener then
     * snaps the list to that animation's own target. The offsets are measured after that, so the
     * list still ends at this position.
     */
    fun scrollToPosition(position: Int) {
        mHost.onAlphaChanged(1F)
        animator?.cancel()
        try {
            // Rebinds every row before the offsets are read.
            adapter.notifyDataSetChanged()
        } catch (e: Exception) {
            a_2.a(e, TAG)
        }

        val scrollOffsets = computeScrollOffsets(position)

        if (scrollOffsets != null) {
            val (currOffset, targetOffset) = scrollOffsets

            // If the current offset is 120 and the target is 300, the list scrolls 180 down. A
            // negative distance scrolls up.
            val distance = targetOffset - currOffset

            try {
                recyclerView?.scrollBy(0, distance)
            } catch (e: Exception) {
                a_2.a(e, TAG)
            }
        }
    }

    fun animateScrollToPosition(position: Int, doInAnimEnd: () -> Unit) {
        animator?.cancel()
        val scrollOffsetsX = computeScrollOffsets(position)
        if (scrollOffsetsX != null) {
            val (currOffset, targetOffset) = scrollOffsetsX
            val scrollDistance = targetOffset - currOffset
            // With no offsets or no LinearLayoutManager, nothing moves and doInAnimEnd is not
            // called.
            val layoutManager = recyclerView?.layoutManager as? LinearLayoutManager ?: return

            val currentView = layoutManager.findViewByPosition(position) as? LyricView
            // A row that is not on screen uses the alpha it would have in its old role, so the
            // fades still start from sensible values.
            val currentAlpha = currentView?.alpha ?: mLyricsTheme.nextPlayingLyricViewAlpha

            val lastView = layoutManager.findViewByPosition(position - 1) as? LyricView
            val lastAlpha = lastView?.alpha ?: mLyricsTheme.playingLyricViewAlpha

            val nextView = layoutManager.findViewByPosition(position + 1) as? LyricView
            val nextAlpha = nextView?.alpha ?: 0F

            // The 0 to 1 int range only sets the timing. Each update reads animatedFraction.
            animator = ValueAnimator.ofInt(0, 1).apply {
                val evaluator = FloatEvaluator()
                // Holds the fraction from the previous frame, so each frame scrolls only the new
                // part of the distance.
                val ref = Ref.FloatRef()
                ref.element = 0F
                addUpdateListener(
                    LyricAnimatorUpdateListener(
                        ref, evaluator, this@RecyclerViewController, scrollDistance, lastView,
                        currentView, lastAlpha, currentAlpha, nextAlpha, nextView,
                        doInAnimEnd, position
                    )
                )

                addListener(object : SimpleAnimatorListener() {
                    private var cancelled = false

                    override fun onAnimationEnd(animator: Animator) {
                        // Android calls onAnimationEnd after onAnimationCancel. This flag keeps
                        // doInAnimEnd from running twice.
                        if (cancelled) return
                        this@RecyclerViewController.animator = null
                        doInAnimEnd()
                    }

                    override fun onAnimationCancel(animator: Animator) {
                        cancelled = true
                        this@RecyclerViewController.animator = null
                        doInAnimEnd()
                        // Snaps straight to the position this animation was heading for, so an
                        // interrupted animation never leaves the list partway.
                        scrollToPosition(position)
                    }
                })
                duration = 300L
                interpolator = AccelerateDecelerateInterpolator()
                start()
            }
        }
    }

    // Returns the current scroll offset and the offset of item [i], both summed from item heights.
    private fun computeScrollOffsets(i: Int): Pair<Int, Int>? {
        val list = adapter.getLyricViewDataList()
        val manager = recyclerView?.layoutManager as? LinearLayoutManager ?: return null

        // On an empty list the first position is not found, findViewByPosition returns null, and
        // the method returns null.
        val first = manager.findFirstVisibleItemPosition()
        val firstView = manager.findViewByPosition(first) ?: return null

        // The absolute top of the first visible row, plus the heights of all rows above it. If the
        // first visible row is row 2, the heights are 40 and 50 and its top is -10, this gives
        // 100.
        var currentOffset = abs(firstView.top)
        if (first > 0) {
            currentOffset += list.take(first).sumOf { item -> item.height }
        }

        // The sum of the heights of the rows before i. With heights 40, 50 and 60 and i = 3, this
        // is 150.
        val targetOffset = if (i > 0) list.take(i).sumOf { item -> item.height } else 0
        return currentOffset to targetOffset
    }

    fun isLyricsEmpty(): Boolean {
        return adapter.isEmpty()
    }

    /**
     * Unlike updateLyrics, this replaces the data without catching exceptions and without
     * scrolling.
     */
    fun setLyrics(lyricViewDataList: List<LyricViewData>) {
        adapter.setData(lyricViewDataList)
    }

    /**
     * Runs each animation frame. It scrolls by the change since the last frame and moves three
     * rows between the previous, playing and next styles.
     */
    class LyricAnimatorUpdateListener(
        private val ref: Ref.FloatRef,
        private val evaluator: FloatEvaluator,
        private val controller: RecyclerViewController,
        private val scrollDistance: Int,
        private val lastView: LyricView?,
        private val currentView: LyricView?,
        private val lastAlpha: Float,
        private val currentAlpha: Float,
        private val nextAlpha: Float,
        private val nextView: LyricView?,
        private val doInAnimEnd: () -> Unit,
        private val position: Int
    ) : ValueAnimator.AnimatorUpdateListener {
        override fun onAnimationUpdate(animator: ValueAnimator) {
            val fraction = animator.animatedFraction
            // Both amounts are worked out from the full distance, so truncation does not add up.
            // With distance 200, a previous fraction of 0.25 and a current fraction of 0.6, the
            // list scrolls 120 - 50 = 70.
            val scrolledBefore = (scrollDistance * ref.element).toInt()
            ref.element = fraction
            try {
                controller.recyclerView?.scrollBy(
                    0, (scrollDistance * fraction).toInt() - scrolledBefore
                )
            } catch (e: Exception) {
                a_2.a(e, TAG)
            }
            // The previous row shrinks from full size to smallTextRatio while the new row grows
            // from smallTextRatio to full size.
            val lastScale = evaluator.evaluate(fraction, 1F, controller.mLyricsTheme.smallTextRatio)
            lastView?.setShortLyricTextScale(lastScale)
            val currentScale = evaluator.evaluate(fraction, controller.mLyricsTheme.smallTextRatio, 1F)
            currentView?.setShortLyricTextScale(currentScale)
            // The previous row fades out completely.
            val lastViewAlpha = evaluator.evaluate(fraction, lastAlpha, 0)
            lastView?.alpha = lastViewAlpha
            // The new row fades from its current alpha to the playing alpha, and the next row
            // fades to the next-playing alpha.
            val currentViewAlpha = evaluator.evaluate(
                fraction, currentAlpha, controller.mLyricsTheme.playingLyricViewAlpha
            )
            currentView?.alpha = currentViewAlpha
            val nextViewAlpha = evaluator.evaluate(fraction, nextAlpha, controller.mLyricsTheme.nextPlayingLyricViewAlpha)
            nextView?.alpha = nextViewAlpha
        }
    }
}
