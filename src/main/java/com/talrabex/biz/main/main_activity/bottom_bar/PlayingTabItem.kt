/*
 * A plain bottom-bar tab that shows a fixed icon-font glyph and a title, tinted with one color
 * while shown and another while hidden. onViewCreated sets the glyph from iconTextId and keeps the
 * icon and title views. onShow and onHide then only recolor those views and skip any that were not
 * found.
 */
package com.talrabex.biz.main.main_activity.bottom_bar

import android.view.View
import android.widget.TextView
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.main.R
import com.talrabex.common.ui.iconfont.IconFontView
import com.talrabex.common.util.ext.getColor2
import com.talrabex.common.util.ext.getString4

class PlayingTabItem(
    navigationId: Int,
    layoutId: Int,
    private val iconTextId: Int
) : BottomTabItem(navigationId, layoutId) {

    private var icon: IconFontView? = null
    private var titleView: TextView? = null
    /**
     * Both colors are resolved at construction, before any view exists.
     */
    private val selectedColor = getColor2(R.color.common_base1)
    private val unselectedColor = getColor2(R.color.common_base5)

    override fun onViewCreated(view: View) {
        if (PatchProxy.proxy(arrayOf(view), this, quickRedirect13, false, 4968).isSupported) {
            return
        }
        // The glyph is set only here, since no other method changes the icon text; a missing icon
        // view leaves icon null.
        view.findViewById<IconFontView>(R.id.la_animate_icon)?.let {
            icon = it
            it.setText(getString4(iconTextId))
        }
        titleView = view.findViewById(R.id.tv_tab_title)
    }

    override fun onShow() {
        if (PatchProxy.proxy(emptyArray<Any>(), this, quickRedirect13, false, 4970).isSupported) {
            return
        }
        // Icon and title always take the same color, so the pair is recolored together on each
        // show and hide.
        icon?.setTextColor(selectedColor)
        titleView?.setTextColor(selectedColor)
    }

    override fun onHide() {
        if (PatchProxy.proxy(emptyArray<Any>(), this, quickRedirect13, false, 4969).isSupported) {
            return
        }
        icon?.setTextColor(unselectedColor)
        titleView?.setTextColor(unselectedColor)
    }

    companion object {
        @JvmField
        var quickRedirect13: ChangeQuickRedirect? = null
    }
}
