/*
 * Extension helpers for views: inflating into a group, showing and hiding, sizing, padding and
 * margins, the soft keyboard, one-shot or repeating draw and layout callbacks, debounced clicks
 * and fades. Most public names forward to a few implementations (setVisible, setHeight,
 * updateMargins, showKeyboard, onPreDraw, afterLayout, setDebouncedClickListener), so changing one
 * of those changes all of its aliases. Debounce state lives in the DeduplicateClickListener made
 * on each call, not here.
 */
package com.talrabex.common.util.ext.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager

/** Inflates layoutId with this group as parent. */
fun ViewGroup.inflate(layoutId: Int, attachToRoot: Boolean = false): View =
    LayoutInflater.from(context).inflate(layoutId, this, attachToRoot)

/**
 * With attachToRoot false the inflated view is returned; with true, LayoutInflater returns this
 * group instead.
 */
fun ViewGroup.inflateLayout(layoutId: Int, attachToRoot: Boolean = false): View = inflate(layoutId, attachToRoot)

fun ViewGroup.inflateView(layoutId: Int, attachToRoot: Boolean = false): View = inflate(layoutId, attachToRoot)

/** VISIBLE when visible, else hiddenVisibility (GONE unless given). */
fun View.setVisible(visible: Boolean, hiddenVisibility: Int = View.GONE) {
    // hiddenVisibility is used as given, so passing VISIBLE leaves the view shown either way.
    visibility = if (visible) View.VISIBLE else hiddenVisibility
}

fun View.setViewVisible(visible: Boolean = true, hiddenVisibility: Int = View.GONE) = setVisible(visible, hiddenVisibility)

fun View.setViewVisibility(visible: Boolean, hiddenVisibility: Int = View.GONE) = setVisible(visible, hiddenVisibility)

fun View.setVisibleOrHide(visible: Boolean, hiddenVisibility: Int = View.GONE) = setVisible(visible, hiddenVisibility)

/**
 * Unlike View's own setVisibility(Int), this overload takes a Boolean and always hides as GONE.
 */
fun View.setVisibility(visible: Boolean) = setVisible(visible)

fun View.showIf(visible: Boolean) = setVisible(visible)

fun View.showOrHide(visible: Boolean) = setVisible(visible)

fun View.visible(visible: Boolean = true) = setVisible(visible)

fun View.show() = setVisible(true)

fun View.showView() = setVisible(true)

/**
 * GONE by default; pass INVISIBLE to keep the view's space in the layout.
 */
fun View.hide(hiddenVisibility: Int = View.GONE) = setVisible(false, hiddenVisibility)

fun View.hideView() = setVisible(false)

fun View.gone() = setVisible(false)

fun View.setGone() = setVisible(false)

fun View.invisible() = setVisible(false, View.INVISIBLE)

fun View.updateVisibility(visibility: Int) {
    this.visibility = visibility
}

/**
 * False for both INVISIBLE and GONE; the parents' visibility is not checked.
 */
val View.isViewVisible: Boolean
    get() = visibility == View.VISIBLE

fun View.setHeight(height: Int) {
    // A view without layout params, such as one not yet added to a parent, gets new params with
    // MATCH_PARENT width. Assigning layoutParams again makes the view request layout even when
    // only a field of the same object changed.
    layoutParams = (layoutParams ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)).also { it.height = height }
}

fun View.setWidth(width: Int) {
    // Same pattern as setHeight, but new params get WRAP_CONTENT height.
    layoutParams = (layoutParams ?: ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT)).also { it.width = width }
}

fun View.updateHeight(height: Int) = setHeight(height)

fun View.updateWidth(width: Int) = setWidth(width)

fun View.setViewHeight(height: Int) = setHeight(height)

/**
 * Start and end follow the layout direction, so in a right-to-left layout start is the right side.
 */
fun View.setPaddingStart(start: Int) = setPaddingRelative(start, paddingTop, paddingEnd, paddingBottom)

fun View.setStartPadding(start: Int) = setPaddingStart(start)

fun View.setPaddingEnd(end: Int) = setPaddingRelative(paddingStart, paddingTop, end, paddingBottom)

fun View.setEndPadding(end: Int) = setPaddingEnd(end)

/**
 * Keeps left and right as absolute sides, unlike setPaddingStart and setPaddingEnd.
 */
fun View.setPaddingTop(top: Int) = setPadding(paddingLeft, top, paddingRight, paddingBottom)

fun View.setTopPadding(top: Int) = setPaddingTop(top)

fun View.updatePaddingTop(top: Int) = setPaddingTop(top)

fun View.setBottomPadding(bottom: Int) = setPadding(paddingLeft, paddingTop, paddingRight, bottom)

/** Changes the margins of a view whose layout params have them; other views are left as they are. */
private inline fun View.updateMargins(change: ViewGroup.MarginLayoutParams.() -> Unit) {
    (layoutParams as? ViewGroup.MarginLayoutParams)?.let {
        it.change()
        // The same object is set back so that the view requests layout; changing its fields alone
        // would not do that.
        layoutParams = it
    }
}

fun View.setMargins(left: Int, top: Int, right: Int, bottom: Int) = updateMargins { setMargins(left, top, right, bottom) }

/**
 * A relative margin, so the side it sets flips with the layout direction.
 */
fun View.setMarginStart(start: Int) = updateMargins { marginStart = start }

fun View.updateMarginStart(start: Int) = setMarginStart(start)

fun View.updateMarginRight(right: Int) = updateMargins { rightMargin = right }

fun View.setMarginTop(top: Int) = updateMargins { topMargin = top }

fun View.setTopMargin(top: Int) = setMarginTop(top)

fun View.updateMarginTop(top: Int) = setMarginTop(top)

fun View.setBottomMargin(bottom: Int) = updateMargins { bottomMargin = bottom }

fun View.updateMarginBottom(bottom: Int) = setBottomMargin(bottom)

/**
 * Takes any Number, such as 12 or 12.5, as a translation in pixels.
 */
fun View.translateY(y: Number) {
    translationY = y.toFloat()
}

/** The view's position on the screen, x then y. */
fun View.getLocationOnScreen(): IntArray = IntArray(2).also { getLocationOnScreen(it) }

/** Every view in this view's tree, itself included, whose tag equals tag. */
fun View.findViewsWithTag(tag: Any): List<View> {
    val found = ArrayList<View>()
    // Tags are compared with equals, so an equal but distinct tag object matches; this view comes
    // before its descendants.
    if (this.tag == tag) found.add(this)
    if (this is ViewGroup) {
        // Depth-first: each child's whole subtree is added before the next child, so the list
        // follows tree order.
        for (i in 0 until childCount) found.addAll(getChildAt(i).findViewsWithTag(tag))
    }
    return found
}

/** Shows the soft keyboard for this view (focusing it first), or hides it. */
fun View.showKeyboard(show: Boolean) {
    // Does nothing when the context gives no InputMethodManager.
    val manager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return
    if (show) {
        // Focus comes first, because showSoftInput serves the view that has input focus.
        requestFocus()
        // SHOW_IMPLICIT marks the request as not made directly by the user, so the system may
        // leave the keyboard hidden.
        manager.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
    } else {
        // Works through the window token, so the view has to be attached to a window.
        manager.hideSoftInputFromWindow(windowToken, 0)
    }
}

fun View.toggleKeyboard(show: Boolean) = showKeyboard(show)

fun View.setKeyboardVisible(visible: Boolean) = showKeyboard(visible)

/**
 * Runs action before the next draw; with once, only before the first one, else before each.
 */
fun <T : View> T.onPreDraw(once: Boolean, action: T.() -> Unit) {
    // Each call adds another listener; two calls with once false run both actions before every
    // draw.
    viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
        override fun onPreDraw(): Boolean {
            // Removed before action runs, so a draw that action causes does not run it again.
            if (once) viewTreeObserver.removeOnPreDrawListener(this)
            action()
            // True lets this draw go ahead.
            return true
        }
    })
}

fun <T : View> T.doOnPreDraw(once: Boolean, action: T.() -> Unit) = onPreDraw(once, action)

fun <T : View> T.waitViewTreeObserverDraw(once: Boolean, action: T.() -> Unit) = onPreDraw(once, action)

/**
 * Runs action after the next layout; with once, only after the first one, else after each.
 */
fun <T : View> T.afterLayout(once: Boolean, action: T.() -> Unit) {
    // Called for layout passes anywhere in the view tree, not only this view's own.
    viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // With once, removal comes first, so a layout that action causes does not run it
            // again.
            if (once) viewTreeObserver.removeOnGlobalLayoutListener(this)
            action()
        }
    })
}

fun <T : View> T.onLayoutOnce(once: Boolean, action: T.() -> Unit) = afterLayout(once, action)

fun <T : View> T.runWhenLaidOut(once: Boolean, action: T.() -> Unit) = afterLayout(once, action)

/** Taps within intervalMs of the last one taken are dropped. */
fun View.setDebouncedClickListener(intervalMs: Long = DEFAULT_CLICK_INTERVAL, action: (View) -> Unit) {
    // Replaces any click listener set on the view before, including one set through another name
    // here.
    setOnClickListener(DeduplicateClickListener(intervalMs, action, false))
}

fun View.setDebounceClickListener(intervalMs: Long = DEFAULT_CLICK_INTERVAL, action: (View) -> Unit) = setDebouncedClickListener(intervalMs, action)

fun View.setDebouncedClick(action: (View) -> Unit) = setDebouncedClickListener(DEFAULT_CLICK_INTERVAL, action)

fun View.onDebouncedClick(action: (View) -> Unit) = setDebouncedClickListener(DEFAULT_CLICK_INTERVAL, action)

fun View.clickWithDebounce(action: (View) -> Unit) = setDebouncedClickListener(DEFAULT_CLICK_INTERVAL, action)

/**
 * duration is the interval in milliseconds, like intervalMs in the other names.
 */
fun View.clickWithTrigger(duration: Long = DEFAULT_CLICK_INTERVAL, action: (View) -> Unit) = setDebouncedClickListener(duration, action)

fun View.setClickListener(action: (View) -> Unit) = setDebouncedClickListener(DEFAULT_CLICK_INTERVAL, action)

fun View.setDelayedClickListener(action: (View) -> Unit) = setDebouncedClickListener(DEFAULT_CLICK_INTERVAL, action)

fun View.onClick(action: (View) -> Unit) = setDebouncedClickListener(DEFAULT_CLICK_INTERVAL, action)

fun View.setThrottledClickListener(action: (View) -> Unit) = setDebouncedClickListener(DEFAULT_CLICK_INTERVAL, action)

fun View.setThrottleClickListener(action: (View) -> Unit) = setDebouncedClickListener(DEFAULT_CLICK_INTERVAL, action)

fun View.setOnThrottleClickListener(action: (View) -> Unit) = setDebouncedClickListener(DEFAULT_CLICK_INTERVAL, action)

fun View.setOnThrottledClickListener(intervalMs: Long = DEFAULT_CLICK_INTERVAL, action: (View) -> Unit) = setDebouncedClickListener(intervalMs, action)

fun View.setOpClick(intervalMs: Long = DEFAULT_CLICK_INTERVAL, action: (View) -> Unit) = setDebouncedClickListener(intervalMs, action)

fun View.onSafeClick(action: (View) -> Unit) = setDebouncedClickListener(DEFAULT_CLICK_INTERVAL, action)

/**
 * A (View?) -> Unit also fits where (View) -> Unit is expected, so a handler that takes a nullable
 * view can be passed.
 */
fun View.setThrottledClick(action: (View?) -> Unit) = setDebouncedClickListener(DEFAULT_CLICK_INTERVAL, action)

/**
 * In milliseconds; used by every debounced-click name here that is not given its own interval, and
 * by DebouncedClickListener.
 */
const val DEFAULT_CLICK_INTERVAL = 500L

/** Shows the view, its alpha rising from 0 to 1. */
fun View.fadeIn(durationMs: Long = 300L) {
    // Cancels a running fade, so that fadeOut's end action, which does not run on cancel, cannot
    // set GONE after this shows the view.
    animate().cancel()
    // Starts from transparent even if the view was already fully shown, so a repeated call fades
    // in again.
    alpha = 0f
    visibility = View.VISIBLE
    animate().alpha(1f).setDuration(durationMs).start()
}

/** Lets the view's alpha fall to 0, then hides it. */
fun View.fadeOut(durationMs: Long = 300L) {
    animate().cancel()
    // GONE is set only when the fade finishes; if fadeIn cancels it first, the view stays visible.
    animate().alpha(0f).setDuration(durationMs).withEndAction { visibility = View.GONE }.start()
}

/**
 * Both directions use the default duration of 300 ms.
 */
fun View.fadeInIf(show: Boolean) = if (show) fadeIn() else fadeOut()
