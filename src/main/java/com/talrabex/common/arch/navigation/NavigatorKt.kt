/*
 * Stores a Navigator as a view tag under one generated key and finds it by walking up from a view
 * through its parents, so a descendant gets the nearest navigator set above it. Activities use
 * their window's decor view; fragments look up from their root view and wrap the result with an
 * event context.
 */
package com.talrabex.common.arch.navigation

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import com.talrabex.common.arch.tea.navigation.EventTrackingNavigationDelegate
import com.talrabex.common.tea.EventContext
import com.talrabex.common.tea.MutableEventContextHolder
import com.talrabex.common.util.ext.view.ViewIdGenerator

private val navigatorTagKey = ViewIdGenerator.generateViewId()

fun View.setNavigator(navigator: Navigator) {
    setTag(navigatorTagKey, navigator)
}

fun View.getNavigator(): Navigator? {
    var navigator: Navigator? = null
    var curView: View? = this
    // Stops at the first ancestor whose tag is a Navigator, or returns null once a parent is not a
    // View.
    while (navigator == null && curView != null) {
        navigator = curView.getTag(navigatorTagKey) as? Navigator
        curView = curView.parent as? View
    }
    return navigator
}

/**
 * 获取当前 Fragment 生命周期内可用的 navigator
 */
fun Fragment.getNavigator(eventContext: EventContext? = null): Navigator? {
    // Null while the fragment has no view; an explicit eventContext wins over the fragment's own.
    return this.view?.getNavigator()?.let { nav ->
        EventTrackingNavigationDelegate(
            eventContext ?: (this as? MutableEventContextHolder)?.eventContext,
            nav
        )
    }
}

/**
 * The same navigator, for callers that hand the fragment in.
 */
@JvmName("getNavigatorOf")
fun getNavigator(fragment: Fragment, eventContext: EventContext? = null): Navigator? =
    fragment.getNavigator(eventContext)

fun Activity.setNavigator(navigator: Navigator) {
    this.window.decorView.setNavigator(navigator)
}

fun Activity.getNavigator(): Navigator? {
    return this.window.decorView.getNavigator()
}
