// Stand-in for xelement's unfolded pager view (the Lynx UI element library, not served): a column
// that may hold a tab layout, which a fold toolbar takes out (detachTabLayout) to put in its app bar.
// The listener is kept for when the view's tab layout is replaced; the stand-in never replaces it.
package com.bytedance.ies.xelement.viewpager

import android.content.Context
import android.view.ViewGroup
import android.widget.LinearLayout
import com.google.android.material.tabs.TabLayout

open class UnFoldView(context: Context) : LinearLayout(context) {
    var mTabLayout: TabLayout? = null
    private var tabLayoutUpdateListener: TabLayoutUpdateListener? = null

    fun setTabLayoutUpdateListener(listener: TabLayoutUpdateListener) {
        tabLayoutUpdateListener = listener
    }

    fun detachTabLayout(tabLayout: TabLayout) {
        (tabLayout.parent as? ViewGroup)?.removeView(tabLayout)
    }

    interface TabLayoutUpdateListener {
        fun onTabLayoutUpdated(mTab: TabLayout, enableDrag: Boolean)
    }
}
