/*
 * Holds the title bar's left and right tab TextViews and the right tab's fading container. It
 * looks them up by id in bind, forwards their taps to a TitleTabsListener, and restyles them from
 * TitleTabsViewData. The white tab marks what is playing: the left tab for daily mix or no source,
 * the right tab for anything else, while the other tab is dimmed. bind must run before
 * updateTitleTabs or setLeftTitle, since every view call is null-safe and does nothing while
 * unbound.
 */
package com.talrabex.biz.playing.play_page.title.main.tabs

import android.view.View
import android.widget.TextView
import com.talrabex.biz.playing.R
import com.talrabex.biz.playing.player.queue.source.DailyMixSource
import com.talrabex.common.ui.view.FadingEdgeFrameLayout
import com.talrabex.common.util.ext.getColor
import com.talrabex.common.util.ext.getString
import com.talrabex.common.util.ext.view.gone
import com.talrabex.common.util.ext.view.visible

class TitleTabsView {

    private var leftTitleView: TextView? = null
    private var rightTitleView: TextView? = null
    private var rightTitleContainer: FadingEdgeFrameLayout? = null

    fun bind(parentView: View, listener: TitleTabsListener) {
        bindTitleViews(parentView, listener)
    }

    private fun bindTitleViews(view: View, listener: TitleTabsListener) {
        bindLeftTitle(view, listener)
        bindRightTitle(view, listener)
        bindTitleContainer(view)
    }

    private fun bindLeftTitle(view: View, listener: TitleTabsListener) {
        leftTitleView = view.findViewById(R.id.playing_left_title_view)
        leftTitleView?.setOnClickListener(LeftClickListener(listener))
    }

    private fun bindRightTitle(view: View, listener: TitleTabsListener) {
        rightTitleView = view.findViewById(R.id.playing_right_title_view)
        rightTitleView?.setOnClickListener(RightClickListener(listener))
    }

    private fun bindTitleContainer(view: View) {
        rightTitleContainer = view.findViewById(R.id.playing_right_title_container)
    }

    fun updateTitleTabs(titleTabsViewData: TitleTabsViewData) {
        val currentPlaySource = titleTabsViewData.getCurrentPlaySource()
        val lastNotDailyMixPlaySource = titleTabsViewData.getLastNotDailyMixPlaySource()
        // A null current source is styled like daily mix. For example, (null, playlist) gives a
        // white left tab and a visible, dimmed right tab.
        if (currentPlaySource is DailyMixSource || currentPlaySource == null) {
            leftTitleView?.setTextColor(whiteColor)
            if (lastNotDailyMixPlaySource != null) {
                rightTitleView?.setText(getRecentPlayTitle())
                rightTitleView?.setTextColor(dimWhiteColor)
                rightTitleContainer?.visible()
            } else {
                // The whole container is hidden rather than dimmed, because there is no earlier
                // source for the right tab to return to.
                rightTitleContainer?.gone()
            }
        } else {
            // Any other source means the right tab is active, and it is always shown in this
            // branch, even when the last non-daily-mix source is null.
            leftTitleView?.setTextColor(dimWhiteColor)
            rightTitleView?.setText(getRecentPlayTitle())
            rightTitleView?.setTextColor(whiteColor)
            rightTitleContainer?.visible()
        }
    }

    private fun getRecentPlayTitle(): String {
        return getString(R.string.playing_recent_play)
    }

    /**
     * Changes only the text; the highlight colour stays under updateTitleTabs.
     */
    fun setLeftTitle(title: String) {
        leftTitleView?.text = title
    }

    class LeftClickListener(private val listener: TitleTabsListener) : View.OnClickListener {
        override fun onClick(view: View) {
            listener.onLeftTitleClick()
        }
    }

    class RightClickListener(private val listener: TitleTabsListener) : View.OnClickListener {
        override fun onClick(view: View) {
            listener.onRightTitleClick()
        }
    }

    companion object {
        /**
         * Both colours are resolved once, when the companion is initialised, and every instance
         * shares them.
         */
        private val whiteColor = getColor(R.color.common_white)
        private val dimWhiteColor = getColor(R.color.common_white3)
    }
}
