// Stand-in for SmartRefreshLayout 1.x (no registry serves 1.x): a frame around one scrolling
// content view. Pulling the content down past the header's height and letting go refreshes;
// reaching the end of the content loads more. Only the members the app calls, under the names it
// calls them by.
package com.scwang.smartrefresh.layout

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import com.scwang.smartrefresh.layout.a.a_2
import com.scwang.smartrefresh.layout.a.f
import com.scwang.smartrefresh.layout.a.g
import com.scwang.smartrefresh.layout.a.i
import com.scwang.smartrefresh.layout.a.j
import com.scwang.smartrefresh.layout.api.RefreshInternal
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.c.b as OnLoadMoreListener
import com.scwang.smartrefresh.layout.c.c as OnStateChangedListener
import com.scwang.smartrefresh.layout.c.d as OnRefreshListener
import com.scwang.smartrefresh.layout.a.b as FooterCreator

/**
 * Wraps the first child as content and drives a small state machine from touches and scrolls: a
 * downward drag past the touch slop moves the content by half the finger's travel, release past
 * headerHeight enters Refreshing and calls the refresh listener, and g() or h() return to None,
 * with every state change passed to header, footer and state listener. Unlike the library, which
 * animates the content back and holds the finish state for a while, this stub moves the content
 * and passes through RefreshFinish or LoadFinish at once. Loading more starts only when a scroll
 * reaches the content's end, never from a pull-up drag as in the library.
 */
class SmartRefreshLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs), RefreshLayout, i {

    override val refreshLayout: j get() = this

    private var enableRefresh = true
    private var enableLoadMore = false
    private var autoLoadMore = true
    private var headerHeight = (60 * resources.displayMetrics.density).toInt()
    private var header: g? = null
    private var footer: f? = null
    private var content: View? = null
    private var refreshListener: OnRefreshListener? = null
    private var loadMoreListener: OnLoadMoreListener? = null
    private var stateListener: OnStateChangedListener? = null
    private var state = RefreshState.None
    private var downY = 0f
    private var dragging = false
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private val scrollWatcher = ViewTreeObserver.OnScrollChangedListener { loadMoreAtEnd() }

    override fun onFinishInflate() {
        super.onFinishInflate()
        content = (0 until childCount).map { getChildAt(it) }.firstOrNull()
        if (header == null) defaultHeaderCreator?.let { setHeader(it.a(context, this)) }
        if (footer == null) defaultFooterCreator?.let { a(it.b(context, this)) }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        viewTreeObserver.addOnScrollChangedListener(scrollWatcher)
    }

    override fun onDetachedFromWindow() {
        viewTreeObserver.removeOnScrollChangedListener(scrollWatcher)
        super.onDetachedFromWindow()
    }

    /** Load more on or off. */
    fun a(enabled: Boolean): SmartRefreshLayout = apply { enableLoadMore = enabled }

    /** Pull-to-refresh on or off. */
    fun b(enabled: Boolean): SmartRefreshLayout = apply { enableRefresh = enabled }

    /** Whether reaching the end of the content loads more by itself. */
    fun d(enabled: Boolean): SmartRefreshLayout = apply { autoLoadMore = enabled }

    fun i(): Boolean = enableRefresh

    /** The colour behind the header. */
    fun a(color: Int): SmartRefreshLayout = apply { header?.view?.setBackgroundColor(color) }

    /** The pull distance that triggers a refresh, in dp. */
    fun c(heightDp: Float): SmartRefreshLayout = apply {
        headerHeight = (heightDp * resources.displayMetrics.density).toInt()
        header?.a(this, headerHeight, headerHeight)
    }

    fun a(listener: OnRefreshListener): SmartRefreshLayout = apply { refreshListener = listener }

    fun a(listener: OnLoadMoreListener): SmartRefreshLayout = apply { loadMoreListener = listener }

    fun a(listener: OnStateChangedListener): SmartRefreshLayout = apply { stateListener = listener }

    fun a(newFooter: f): SmartRefreshLayout = apply {
        footer?.let { removeView(it.view) }
        footer = newFooter
        addEdgeView(newFooter, Gravity.BOTTOM)
        newFooter.view.visibility = View.GONE
    }

    /** Ends a refresh: the content goes back to the top. */
    fun g(): SmartRefreshLayout = apply {
        if (state == RefreshState.Refreshing) {
            moveTo(RefreshState.RefreshFinish)
            offsetContent(0, false)
            moveTo(RefreshState.None)
        }
    }

    /** Ends a load of more content. */
    fun h(): SmartRefreshLayout = apply {
        if (state == RefreshState.Loading) {
            moveTo(RefreshState.LoadFinish)
            footer?.view?.visibility = View.GONE
            moveTo(RefreshState.None)
        }
    }

    private fun setHeader(newHeader: g) {
        header = newHeader
        addEdgeView(newHeader, Gravity.TOP)
        newHeader.view.translationY = -headerHeight.toFloat()
    }

    private fun addEdgeView(edge: RefreshInternal, gravity: Int) {
        addView(edge.view, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, gravity))
        edge.a(this, headerHeight, headerHeight)
    }

    private fun moveTo(newState: RefreshState) {
        val old = state
        if (old == newState) return
        state = newState
        header?.a(this, old, newState)
        footer?.a(this, old, newState)
        stateListener?.a(this, old, newState)
    }

    private fun offsetContent(offset: Int, isDragging: Boolean) {
        content?.translationY = offset.toFloat()
        header?.view?.translationY = (offset - headerHeight).toFloat()
        header?.a(isDragging, offset.toFloat() / headerHeight, offset, headerHeight, headerHeight)
    }

    private fun loadMoreAtEnd() {
        val view = content ?: return
        if (!enableLoadMore || !autoLoadMore || state != RefreshState.None) return
        if (view.canScrollVertically(1) || !view.canScrollVertically(-1)) return
        moveTo(RefreshState.Loading)
        footer?.view?.visibility = View.VISIBLE
        loadMoreListener?.onLoadMore(this)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downY = ev.y
                dragging = false
            }
            MotionEvent.ACTION_MOVE -> dragging = canPull() && ev.y - downY > touchSlop
        }
        return dragging
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downY = ev.y
                return canPull()
            }
            MotionEvent.ACTION_MOVE -> {
                if (!canPull()) return false
                // Half the finger's travel, so that the pull feels heavier than the finger.
                val offset = ((ev.y - downY) / 2).toInt().coerceAtLeast(0)
                moveTo(if (offset >= headerHeight) RefreshState.ReleaseToRefresh else RefreshState.PullDownToRefresh)
                offsetContent(offset, true)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                dragging = false
                if (state == RefreshState.ReleaseToRefresh) {
                    offsetContent(headerHeight, false)
                    moveTo(RefreshState.Refreshing)
                    refreshListener?.onRefresh(this)
                } else if (state == RefreshState.PullDownToRefresh) {
                    offsetContent(0, false)
                    moveTo(RefreshState.None)
                }
            }
        }
        return true
    }

    private fun canPull(): Boolean =
        enableRefresh && (state == RefreshState.None || state == RefreshState.PullDownToRefresh ||
            state == RefreshState.ReleaseToRefresh) && content?.canScrollVertically(-1) != true

    companion object {
        private var defaultHeaderCreator: a_2? = null
        private var defaultFooterCreator: FooterCreator? = null

        /** Every layout inflated after this call gets a header from [creator]. */
        @JvmStatic
        fun setDefaultRefreshHeaderCreator(creator: a_2) {
            defaultHeaderCreator = creator
        }

        /** Every layout inflated after this call gets a footer from [creator]. */
        @JvmStatic
        fun setDefaultRefreshFooterCreator(creator: FooterCreator) {
            defaultFooterCreator = creator
        }
    }
}
