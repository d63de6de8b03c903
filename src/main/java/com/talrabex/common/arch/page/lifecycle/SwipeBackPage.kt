/*
 * Builds the page's view tree as a RelativeLayout that holds a full-size background ImageView with
 * a translucent black fill. On top of it sits a SwipeBackLayout that receives the page's content
 * and an optional overlay. The swipe listener ties the two together: as the page is dragged away,
 * the background fades. inflateLayouts must run before setDragEdge has any effect, since the swipe
 * layout only exists after createRootView.
 */
package com.talrabex.common.arch.page.lifecycle

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import com.talrabex.common.arch.ArchResIds
import com.talrabex.common.arch.widget.swipe.SwipeBackLayout
import com.talrabex.common.tea.Page
import com.talrabex.common.util.ext.getColor2

/**
 * Page whose content sits in a [SwipeBackLayout] above a dimmed background
 * that fades out while the page is swiped away.
 */
abstract class SwipeBackPage(viewPage: Page) : BasePageActivity(viewPage) {

    private var swipeBackLayout: SwipeBackLayout? = null
    private var backgroundView: ImageView? = null

    override fun inflateLayouts(parent: FrameLayout, inflater: LayoutInflater) {
        // This runs first because it assigns swipeBackLayout. While that field is null, the
        // addView calls below are skipped silently.
        val rootView = createRootView()
        if (getLayoutId() > 0) {
            val layoutView = inflater.inflate(getLayoutId(), parent, false)
            val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT)
            swipeBackLayout?.addView(layoutView, params)
        }

        if (getOverlayLayoutId() > 0) {
            val overLayoutView = inflater.inflate(getOverlayLayoutId(), parent, false)
            val overLayoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT)
            // The overlay starts below the status bar. Because it is added after the content, it
            // is drawn above it.
            overLayoutParams.topMargin = getStatusBarHeight()
            swipeBackLayout?.addView(overLayoutView, overLayoutParams)
        }

        setContentView(rootView)
    }

    private fun createRootView(): View {
        val rootView = RelativeLayout(this)
        swipeBackLayout = createSwipeBackLayout()
        backgroundView = createBackgroundView()
        val bkParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT)
        // Added before the swipe layout so that it sits underneath in drawing order.
        rootView.addView(backgroundView, bkParams)
        rootView.addView(swipeBackLayout)
        return rootView
    }

    private fun createSwipeBackLayout(): SwipeBackLayout {
        val layout = SwipeBackLayout(this)
        layout.setOnSwipeBackListener(object : SwipeBackLayout.OnSwipeBackListener {
            override fun onSwipeStateChanged(state: Int) {
            }

            override fun onSwipeProgress(swipeRatio: Float, swipeOffsetRatio: Float) {
                // For example, a swipe offset ratio of 0.25 gives alpha 0.75, and at 1 the
                // background is fully transparent.
                backgroundView?.alpha = 1 - swipeOffsetRatio
            }
        })
        return layout
    }

    private fun createBackgroundView(): ImageView {
        val backgroundView = ImageView(this)
        backgroundView.setBackgroundColor(getColor2(ArchResIds.color.color_black_50))
        return backgroundView
    }

    fun setDragEdge(dragEdge: SwipeBackLayout.DragEdge) {
        swipeBackLayout?.setDragEdge(dragEdge)
    }
}
