/*
 * Lays out each adapter page at position × height and moves between pages by scrolling, with
 * curItem as the single source of the current page. populate creates and destroys adapter items
 * around curItem. Every scroll, whether from a drag, a settle frame or a jump, goes through
 * scrollToY, which reports onPageScrolled and runs the transformer. A touch becomes a drag once
 * vertical movement passes the slop. On release, targetPage picks the page, and
 * setCurrentItemInternal smooth-scrolls there through the scrollStep frame loop. The loop ends in
 * completeScroll, which snaps and goes idle. Adapter changes arrive through the observer and go to
 * dataSetChanged.
 */
package com.talrabex.biz.playing.play_page.pager.view

import android.content.Context
import android.database.DataSetObserver
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * The play page's pager: pages one screen height apart, moved by scrollY, with androidx
 * ViewPager's adapter protocol, page-change callbacks, scroll states and page transformer. It
 * keeps the current page and one on each side alive.
 */
class VerticalViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewGroup(context, attrs) {

    /**
     * Marks a vertical list inside a page that leaves vertical drags to the pager.
     */
    interface VerticalPagerListener

    /**
     * The adapter's object for one page and the index it was created for.
     */
    private class ItemInfo(val obj: Any, val position: Int)

    /**
     * Sorted by position after each populate, and then holds at most the three pages around
     * curItem.
     */
    private val items = ArrayList<ItemInfo>()
    /**
     * Each dispatch iterates a copy, so a listener may add listeners from inside a callback.
     */
    private val listeners = ArrayList<ViewPager.OnPageChangeListener>()
    private var transformer: ViewPager.PageTransformer? = null
    private val scroller = PlayableScroller(
        context,
        PlayableScroller.SwitchingInterpolator(DecelerateInterpolator(2f), PlayableScroller.EaseInterpolator())
    )
    /**
     * Used both to start a drag and as the minimum finger travel for a fling in targetPage.
     */
    private val touchSlop = ViewConfiguration.get(context).scaledPagingTouchSlop
    /**
     * In pixels per second, matching computeCurrentVelocity(1000).
     */
    private val minFlingVelocity = ViewConfiguration.get(context).scaledMinimumFlingVelocity
    /**
     * Obtained on the first tracked event and recycled by endDrag.
     */
    private var velocityTracker: VelocityTracker? = null
    private var curItem = 0
    /**
     * Changed only through setScrollState, which reports only real changes.
     */
    private var scrollState = ViewPager.SCROLL_STATE_IDLE
    private var dragging = false
    private var lastMotionX = 0f
    /**
     * Updated on each move while dragging, so each move scrolls by its own delta.
     */
    private var lastMotionY = 0f
    /**
     * Set by setVisibleCurrentItem and cleared by the next finger down.
     */
    private var keepVisiblePage = false

    /**
     * Y of the last finger down on the pager, in its own coordinates.
     */
    var touchDownPositionY = 0f
        private set

    /**
     * Both a change and an invalidation go through the same rebuild.
     */
    private val observer = object : DataSetObserver() {
        override fun onChanged() = dataSetChanged()
        override fun onInvalidated() = dataSetChanged()
    }

    /**
     * The old adapter's pages are destroyed inside one startUpdate/finishUpdate pair. The new
     * adapter then starts at page 0 and scroll 0, and populate builds its pages 0 and 1. A null
     * adapter leaves no pages.
     */
    var adapter: PagerAdapter? = null
        set(value) {
            field?.let { old ->
                old.unregisterDataSetObserver(observer)
                old.startUpdate(this)
                items.forEach { old.destroyItem(this, it.position, it.obj) }
                old.finishUpdate(this)
                items.clear()
            }
            field = value
            curItem = 0
            scrollTo(0, 0)
            value?.registerDataSetObserver(observer)
            populate()
        }

    /**
     * Runs once per animation frame. It posts itself again while the scroller is running; once the
     * scroller has finished or has nothing to compute, completeScroll snaps and goes idle.
     */
    private val scrollStep = object : Runnable {
        override fun run() {
            if (scroller.computeScrollOffset()) {
                scrollToY(scroller.currY)
                if (!scroller.isFinished) {
                    postOnAnimation(this)
                    return
                }
            }
            completeScroll()
        }
    }

    fun addOnPageChangeListener(listener: ViewPager.OnPageChangeListener) {
        listeners.add(listener)
    }

    fun setPageTransformer(reverseDrawingOrder: Boolean, pageTransformer: ViewPager.PageTransformer?) {
        transformer = pageTransformer
    }

    /**
     * True gives the page-completion curve and a fixed duration to the scrolls that follow.
     */
    fun setAutoScroll(enabled: Boolean) {
        scroller.setManualMode(enabled)
    }

    /**
     * Puts the current page back in full view.
     */
    fun resetScroll() {
        // Stops the running settle first so a pending frame cannot move the page again after the
        // jump.
        scroller.abortAnimation()
        removeCallbacks(scrollStep)
        scrollToY(curItem * height)
    }

    /**
     * The drag in progress ends on the page most in view, however fast it is let go.
     */
    fun setVisibleCurrentItem() {
        keepVisiblePage = true
    }

    /**
     * A public call to the page already shown does nothing once pages exist.
     */
    fun setCurrentItem(item: Int, smoothScroll: Boolean) = setCurrentItemInternal(item, smoothScroll, false)

    private fun setCurrentItemInternal(item: Int, smoothScroll: Boolean, always: Boolean) {
        val count = adapter?.count ?: 0
        // Clamps into the adapter's range. For example, item 7 with count 5 gives 4; an empty
        // adapter gives 0.
        val target = if (count == 0) 0 else item.coerceIn(0, count - 1)
        // always is true after drags and data changes, so the page is re-populated and re-scrolled
        // even when the index is unchanged.
        if (!always && target == curItem && items.isNotEmpty()) return
        val selected = target != curItem
        curItem = target
        populate()
        if (smoothScroll) {
            smoothScrollTo(target * height)
            // With a smooth scroll, onPageSelected fires after the settle has started. With a
            // jump, it fires before the scroll, and the pager then goes idle.
            if (selected) listeners.toList().forEach { it.onPageSelected(target) }
        } else {
            if (selected) listeners.toList().forEach { it.onPageSelected(target) }
            scroller.abortAnimation()
            removeCallbacks(scrollStep)
            scrollToY(target * height)
            setScrollState(ViewPager.SCROLL_STATE_IDLE)
        }
    }

    /**
     * Dropped pages go; moved pages are rebuilt at their new index, since a fragment state adapter
     * keeps its fragments by index and would hand a moved page back for its old one. The current
     * index stays (within the new count) and nothing is selected: a change that the adapter's
     * update causes is no swipe.
     */
    private fun dataSetChanged() {
        val adapter = adapter ?: return
        adapter.startUpdate(this)
        val iterator = items.iterator()
        while (iterator.hasNext()) {
            val info = iterator.next()
            val newPosition = adapter.getItemPosition(info.obj)
            // POSITION_UNCHANGED or the same index keeps the page. POSITION_NONE or a new index
            // destroys it, and populate recreates it.
            if (newPosition == PagerAdapter.POSITION_UNCHANGED || newPosition == info.position) continue
            iterator.remove()
            adapter.destroyItem(this, info.position, info.obj)
        }
        adapter.finishUpdate(this)
        // For example, curItem 4 with a new count of 3 gives 2, and an empty adapter gives 0.
        curItem = min(curItem, max(0, adapter.count - 1))
        // curItem is clamped before this call, so the target equals curItem and no onPageSelected
        // fires. always makes populate rebuild the destroyed pages.
        setCurrentItemInternal(curItem, false, true)
    }

    private fun populate() {
        val adapter = adapter ?: return
        // For example, curItem 0 with count 5 gives pages 0..1. With count 0, last is -1, the
        // range is empty, and every page is destroyed.
        val first = max(0, curItem - 1)
        val last = min(adapter.count - 1, curItem + 1)
        adapter.startUpdate(this)
        val iterator = items.iterator()
        while (iterator.hasNext()) {
            val info = iterator.next()
            if (info.position in first..last) continue
            iterator.remove()
            adapter.destroyItem(this, info.position, info.obj)
        }
        for (position in first..last) {
            // Only missing positions are instantiated; existing pages keep their objects.
            if (items.none { it.position == position }) items.add(ItemInfo(adapter.instantiateItem(this, position), position))
        }
        items.sortBy { it.position }
        // The primary item is set only when the current page exists.
        items.firstOrNull { it.position == curItem }?.let { adapter.setPrimaryItem(this, curItem, it.obj) }
        adapter.finishUpdate(this)
        // New or removed children need measuring and laying out at their positions.
        requestLayout()
    }

    private fun setScrollState(state: Int) {
        if (scrollState == state) return
        scrollState = state
        listeners.toList().forEach { it.onPageScrollStateChanged(state) }
    }

    private fun scrollToY(y: Int) {
        // Every scroll goes through here so listeners and the transformer always see it.
        scrollTo(0, y)
        pageScrolled()
    }

    /**
     * Reports the scroll as ViewPager does: listeners first, then the transformer for each page.
     * A transformer may move the pager itself; that move is not reported again.
     */
    private fun pageScrolled() {
        val pageHeight = height
        // Before the first layout there is no page height, so nothing is reported.
        if (pageHeight == 0) return
        val y = scrollY
        // floorDiv keeps negative scrolls on the page above. For example, height 1000 and y 2300
        // give position 2, 300 pixels and offset 0.3; y -200 gives position -1 and 800 pixels.
        val position = Math.floorDiv(y, pageHeight)
        val offsetPixels = y - position * pageHeight
        listeners.toList().forEach { it.onPageScrolled(position, offsetPixels.toFloat() / pageHeight, offsetPixels) }
        transformer?.let { pageTransformer ->
            for (i in 0 until childCount) {
                val child = getChildAt(i)
                // A page's place relative to the view, in pages. For example, the child at top
                // 3000 with y 2300 gets 0.7; the child at top 2000 gets -0.3.
                pageTransformer.transformPage(child, (child.top - y).toFloat() / pageHeight)
            }
        }
    }

    private fun smoothScrollTo(y: Int) {
        val dy = y - scrollY
        scroller.abortAnimation()
        removeCallbacks(scrollStep)
        // With no distance or no height, the scroll jumps and the pager goes idle.
        if (dy == 0 || height == 0) {
            scrollToY(y)
            setScrollState(ViewPager.SCROLL_STATE_IDLE)
            return
        }
        setScrollState(ViewPager.SCROLL_STATE_SETTLING)
        // The duration grows with the distance and is capped at 600 ms. With height 1000, dy 500
        // takes 300 ms and a full page takes 500 ms.
        scroller.startScroll(0, scrollY, 0, dy, min(600, abs(dy) * 400 / height + 100))
        postOnAnimation(scrollStep)
    }

    private fun completeScroll() {
        // Snaps to the exact page edge only if the settle stopped short of it.
        if (scrollY != curItem * height) scrollToY(curItem * height)
        setScrollState(ViewPager.SCROLL_STATE_IDLE)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(
            getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
            getDefaultSize(suggestedMinimumHeight, heightMeasureSpec)
        )
        val childWidth = MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY)
        val childHeight = MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY)
        // Every page is measured to exactly the pager's size.
        for (i in 0 until childCount) getChildAt(i).measure(childWidth, childHeight)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val pageHeight = b - t
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            // A child that matches no known item is placed at curItem.
            val position = items.firstOrNull { adapter?.isViewFromObject(child, it.obj) == true }?.position ?: curItem
            child.layout(0, position * pageHeight, r - l, (position + 1) * pageHeight)
        }
        // Only an idle pager is put back on curItem; a drag or settle keeps its scroll.
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) scrollToY(curItem * pageHeight)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Recorded before children see the event, so it holds even when a child handles the down.
        if (ev.actionMasked == MotionEvent.ACTION_DOWN) touchDownPositionY = ev.y
        return super.dispatchTouchEvent(ev)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        trackVelocity(ev)
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> onDown(ev)
            MotionEvent.ACTION_MOVE -> if (!dragging) {
                val dy = abs(ev.y - lastMotionY)
                // For example, a move of dy 20 and dx 30 stays with the child. Until the drag
                // starts, lastMotionY is the down point, so dy is the total travel since the down.
                if (dy > touchSlop && dy > abs(ev.x - lastMotionX)) startDrag(ev.y)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> endDrag()
        }
        // Once true, the rest of the gesture comes to onTouchEvent.
        return dragging
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        val count = adapter?.count ?: 0
        // With no pages the touch is not consumed.
        if (count == 0) return false
        trackVelocity(ev)
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> onDown(ev)
            MotionEvent.ACTION_MOVE -> {
                if (!dragging && abs(ev.y - lastMotionY) > touchSlop) startDrag(ev.y)
                if (dragging) {
                    // A finger moving up scrolls forward. The scroll is clamped to the first and
                    // last pages: with count 3 and height 1000 it stays in 0..2000.
                    val y = (scrollY + (lastMotionY - ev.y).toInt()).coerceIn(0, (count - 1) * height)
                    lastMotionY = ev.y
                    scrollToY(y)
                }
            }
            MotionEvent.ACTION_UP -> if (dragging) {
                val tracker = velocityTracker
                tracker?.computeCurrentVelocity(1000)
                val velocity = tracker?.yVelocity ?: 0f
                // Positive when the finger ended above its down point.
                val target = targetPage(velocity, touchDownPositionY - ev.y)
                endDrag()
                // always is true so that a release on the same page still settles back to its
                // edge.
                setCurrentItemInternal(target, true, true)
            }
            MotionEvent.ACTION_CANCEL -> if (dragging) {
                endDrag()
                // A cancelled drag settles back on the current page.
                setCurrentItemInternal(curItem, true, true)
            }
        }
        return true
    }

    private fun onDown(ev: MotionEvent) {
        lastMotionX = ev.x
        lastMotionY = ev.y
        keepVisiblePage = false
        // A touch on a settling pager catches it where it is.
        if (scrollState == ViewPager.SCROLL_STATE_SETTLING) {
            scroller.abortAnimation()
            removeCallbacks(scrollStep)
            startDrag(ev.y)
        }
    }

    private fun startDrag(y: Float) {
        dragging = true
        lastMotionY = y
        // Keeps ancestors from taking the gesture once the pager drags.
        parent?.requestDisallowInterceptTouchEvent(true)
        setScrollState(ViewPager.SCROLL_STATE_DRAGGING)
    }

    private fun endDrag() {
        dragging = false
        velocityTracker?.recycle()
        velocityTracker = null
    }

    private fun trackVelocity(ev: MotionEvent) {
        val tracker = velocityTracker ?: VelocityTracker.obtain().also { velocityTracker = it }
        tracker.addMovement(ev)
    }

    /**
     * A fling past the slop goes on in its direction; otherwise the page most in view wins.
     */
    private fun targetPage(velocity: Float, distance: Float): Int {
        // At least 1, so there is no division by zero before layout.
        val pageHeight = max(1, height)
        val page = Math.floorDiv(scrollY, pageHeight)
        val offset = (scrollY - page * pageHeight).toFloat() / pageHeight
        if (!keepVisiblePage && abs(velocity) > minFlingVelocity && abs(distance) > touchSlop) {
            // A positive velocity means the finger moves down, so the page above the scroll wins.
            // For example, with scrollY 2300 and height 1000, an upward fling gives 3, a downward
            // fling gives 2, and a slow release at offset 0.3 gives 2.
            return if (velocity > 0) page else page + 1
        }
        return if (offset >= 0.5f) page + 1 else page
    }

    override fun onDetachedFromWindow() {
        // Drops a pending settle frame so it does not run after detach.
        removeCallbacks(scrollStep)
        super.onDetachedFromWindow()
    }
}
