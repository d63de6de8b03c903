/*
 * Scrolls the genre strip sideways on its own, on the main thread. When genres arrive, it posts a
 * runnable that moves the scroll view one step and then reposts itself. Touching the view pauses
 * the loop and lifting the finger restarts it, while onStop cancels it. The view model comes from
 * the parent fragment's scope, so it is shared with the page's other delegates. bindView must run
 * first, because the runnable reads the bound views.
 */
package com.talrabex.biz.tastebuilder.genre

import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.lifecycle.ViewModelProviders
import com.talrabex.biz.tb.TasteBuilderDelegate
import com.talrabex.biz.tb.TasteBuilderResources
import com.talrabex.biz.tb.TasteBuilderViewModel
import com.talrabex.biz.tb.widgtet.MusicGenreContainer
import com.talrabex.biz.tb.widgtet.TasteBuilderScrollView
import com.talrabex.common.arch.page.fragment.BaseFragment
import com.talrabex.common.arch.util.observeNotNull
import com.talrabex.common.util.ext.dp

class MusicGenreAutoScroller(
    hostFragment: BaseFragment,
) : TasteBuilderDelegate(hostFragment)  {
    private val handler = Handler(Looper.getMainLooper())
    private var genreContainer: MusicGenreContainer? = null
    private var scrollView: TasteBuilderScrollView? = null
    private val scrollStep = 1
    /**
     * Delay in ms between steps, cut down to a whole number. If 6.dp() gave 18, the delay would be
     * 1 * 1000 / 18 = 55 ms for each scrollStep.
     */
    private val scrollDelay = (scrollStep * 1000f / 6.dp()).toLong()

    override fun initViewModel() {
        // With no parent fragment, viewModel stays unset and observeViewModel registers nothing.
        val fragment = mHostFragment.parentFragment ?: return
        val vm = ViewModelProviders.of(fragment).get(TasteBuilderViewModel::class.java)
        viewModel = vm
    }

    override fun onStop() {
        // Stops the self-reposting loop. It starts again only when the user lifts a finger or when
        // genres emit again.
        cancelScroll()
        super.onStop()
    }

    override fun bindView(parentView: View) {
        super.bindView(parentView)
        genreContainer = parentView.findViewById(TasteBuilderResources.id.container_genre)
        scrollView = parentView.findViewById(TasteBuilderResources.id.scroll_view)
        scrollView?.setTouchListener(touchListener)
    }

    override fun observeViewModel() {
        super.observeViewModel()
        viewModel?.apply {
            observeNotNull(genres, mHostFragment) {
                postImmediateScroll()
            }
        }
    }

    // scrolls one step at a time until the end of the genre list is reached
    private val scrollRunnable: Runnable = Runnable {
        // A missing container gives the negated scroll view width, and a zero-width container
        // gives 0. Neither is positive, so the loop ends without reposting.
        val scrollLength = (genreContainer?.measuredWidth ?: -(scrollView?.width ?: 0))
        if (scrollLength > 0) {
            scrollView?.run {
                // Moves only while the visible right edge is short of the content width plus
                // padding. At the end it keeps reposting without moving.
                if ((width + scrollX) < paddingStart + paddingEnd + (genreContainer?.measuredWidth ?: 0)) {
                    scrollBy(scrollStep, 0)
                }
                postDelayedScroll()
            }
        }
    }

    private fun postDelayedScroll() {
        handler.postDelayed(scrollRunnable, scrollDelay)
    }

    private fun postImmediateScroll() {
        handler.post(scrollRunnable)
    }

    private fun cancelScroll() {
        // Drops all pending posts of the runnable. Since only the runnable reposts itself, this
        // ends the loop.
        handler.removeCallbacks(scrollRunnable)
    }

    private val touchListener by lazy {
        object : TasteBuilderScrollView.TouchListener {
            override fun onTouchDown() {
                cancelScroll()
            }

            override fun onTouchUp() {
                postImmediateScroll()
            }

        }
    }
}
