/*
 * Finds the more icon in a parent view and binds it to a track. Each bind call points the icon's
 * tap at the listener with that track. It also recolors the icon according to the track's
 * invisible flag.
 */
package com.talrabex.biz.playing.play_page.track.right_bottom.more

import android.view.View
import com.talrabex.biz.playing.R
import com.talrabex.common.arch.playconvert.invisible
import com.talrabex.common.ui.iconfont.IconFontView
import com.talrabex.common.util.ext.getColor2

class MoreIconView(
    parentView: View
) : MoreViewBinder {

    private var iconView: IconFontView? = null

    private var clickListener: MoreClickListener? = null

    init {
        bindViews(parentView)
    }

    private fun bindViews(parentView: View) {
        findViews(parentView)
    }

    private fun findViews(parentView: View) {
        iconView = parentView.findViewById(R.id.playing_more_icon)
    }

    fun setClickListener(clickListener: MoreClickListener) {
        this.clickListener = clickListener
    }

    override fun bind(moreViewData: MoreViewData) {
        // The click lambda captures this moreViewData. A later bind replaces the listener, so a
        // tap reports the last bound track. If the icon id is not found, iconView stays null and
        // bind does nothing.
        iconView?.setOnClickListener {
            // The listener is read at tap time, so setClickListener may come after bind; with no
            // listener set, taps are ignored.
            clickListener?.onMoreClick(moreViewData.playable)
        }
        // Invisible tracks get common_base6 and all others get common_base4.
        val color = if (moreViewData.playable.invisible) getColor2(R.color.common_base6)
        else getColor2(R.color.common_base4)
        iconView?.setTextColor(color)
    }
}
