/*
 * Builds a collapsing-header screen by routing views into containers from the inflated layout,
 * which are found by id. Fold views go into the collapsing toolbar, toolbar views into the
 * toolbar, and an UnFoldView becomes the scrolling body. That body's TabLayout is moved into the
 * app bar. Later tab updates from the body swap the app bar's TabLayout and set its drag flag.
 */
package com.bytedance.ies.xelement.viewpager

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.bytedance.ies.xelement.resource.R
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.tabs.TabLayout

class FoldToolbarLayout(context: Context) : CoordinatorLayout(context) {

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.x_foldtoolbar_layout, this, true)
        // With attachToRoot true, inflate returns this layout itself, so these match-parent params
        // apply to FoldToolbarLayout, not to the inflated content.
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    fun addUnFoldView(unFoldView: View) {

        // Any other view is added as a plain child and keeps its own layout params.
        if (unFoldView is UnFoldView) {

            unFoldView.setTabLayoutUpdateListener(object : UnFoldView.TabLayoutUpdateListener {
                override fun onTabLayoutUpdated(mTab: TabLayout, enableDrag: Boolean) {
                    // A view can have only one parent, so the tab is detached from the unfold view
                    // before the app bar takes it.
                    unFoldView.detachTabLayout(mTab)
                    replaceTabLayout(mTab)
                    (findViewById<View>(R.id.app_bar_layout) as CustomAppBarLayout).setIsEnableTabbarDrag(enableDrag)
                }
            })

            unFoldView.mTabLayout?.let {
                unFoldView.detachTabLayout(it)
                addAppBarChild(it)
            }

            val params = LayoutParams(ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            // ScrollingViewBehavior places the body below the app bar and links its scrolling to
            // the bar's collapse.
            params.behavior = AppBarLayout.ScrollingViewBehavior()
            unFoldView.layoutParams = params
        }

        addView(unFoldView)
    }

    fun replaceTabLayout(newTabLayout: TabLayout) {
        var oldTabLayout: TabLayout? = null
        // Only the first TabLayout child found is removed, and the new tab is appended at the end
        // of the app bar.
        for (i in 0 until (findViewCached(R.id.app_bar_layout) as CustomAppBarLayout).childCount) {
            val child = (findViewCached(R.id.app_bar_layout) as CustomAppBarLayout).getChildAt(i)
            if (child is TabLayout) {
                oldTabLayout = child
                break
            }
        }

        if (oldTabLayout != null) {
            (findViewCached(R.id.app_bar_layout) as CustomAppBarLayout).removeView(oldTabLayout)
        }
        addAppBarChild(newTabLayout)
    }

    fun addFoldView(needFoldView: View) {
        addCollapsingChild(needFoldView)
    }

    fun addToolbarView(mView: View) {
        (findViewCached(R.id.x_fold_toolbar) as Toolbar).visibility = View.VISIBLE
        (findViewCached(R.id.x_fold_toolbar) as Toolbar).addView(mView)
    }

    private fun addAppBarChild(view: View) {
        (findViewCached(R.id.app_bar_layout) as CustomAppBarLayout).addView(view)
    }

    private fun addCollapsingChild(view: View) {
        (findViewCached(R.id.collapsing_toolbar_layout) as CollapsingToolbarLayout).addView(view, 0)
    }


    private var viewCache: HashMap<Int, View?>? = null

    // Looks up a child view by id, remembering the result for later calls.
    fun findViewCached(id: Int): View? {
        val viewCache = viewCache ?: HashMap<Int, View?>().also { viewCache = it }
        // A null result is not reused, because the elvis operator falls through to findViewById
        // again on the next call.
        return viewCache[id] ?: findViewById<View>(id).also { viewCache[id] = it }
    }


}
