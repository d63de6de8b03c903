// Stand-in for xelement's app bar (the Lynx UI element library, not served): an AppBarLayout whose
// drag by the tab bar can be switched off.
package com.bytedance.ies.xelement.viewpager

import android.content.Context
import android.util.AttributeSet
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.AppBarLayout

open class CustomAppBarLayout(context: Context, attrs: AttributeSet?) : AppBarLayout(context, attrs) {
    private var enableTabbarDrag = true

    fun setIsEnableTabbarDrag(enable: Boolean) {
        enableTabbarDrag = enable
    }

    override fun getBehavior(): CoordinatorLayout.Behavior<AppBarLayout> = Behavior().apply {
        setDragCallback(object : Behavior.DragCallback() {
            override fun canDrag(appBarLayout: AppBarLayout) = enableTabbarDrag
        })
    }
}
