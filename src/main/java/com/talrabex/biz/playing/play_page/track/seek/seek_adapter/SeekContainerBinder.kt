/*
 * Lays out the seek area once, when the binder is constructed. It finds the container and the
 * SeekBar in parentView by id, sets the container's bottom margin from the host height, and sets
 * the SeekBar's left padding from the host. It keeps no state, so a new host layout needs a new
 * binder.
 */
package com.talrabex.biz.playing.play_page.track.seek.seek_adapter

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.talrabex.biz.playing.R
import com.talrabex.biz.playing.play_page.track.seek.seek_bar.SeekBar
import com.talrabex.common.util.ext.dimensionPixelSize

/**
 * SeekContainerView的绑定模块。
 */
class SeekContainerBinder(parentView: View, seekViewHost: SeekViewHost) {
    init {
        bind(parentView, seekViewHost)
    }

    private fun bind(parentView: View, seekViewHost: SeekViewHost) {
        applyLayout(parentView, seekViewHost)
    }

    private fun applyLayout(
        parentView: View,
        seekViewHost: SeekViewHost
    ) {
        val seekContainerView =
            parentView.findViewById<LinearLayout>(R.id.playing_seek_container_view)
        val seekBar = parentView.findViewById<SeekBar>(R.id.playing_seek_bar)
        val rootParams = seekContainerView?.layoutParams as? ViewGroup.MarginLayoutParams
        rootParams?.apply {
            bottomMargin = calcBottomMargin(seekViewHost, seekBar)
        }
        seekContainerView?.layoutParams = rootParams
        val seekBarPadding = seekViewHost.getHostPaddingStart()
        // The host's start padding goes into the left slot; the top, right and bottom padding are
        // kept.
        seekBar?.setPadding(
            seekBarPadding,
            seekBar.paddingTop,
            seekBar.paddingRight,
            seekBar.paddingBottom
        )
    }

    /**
     * 计算SeekBar距离底部距离。
     * 宿主高度减去thumb高度的一半，再减去SeekBar的底部内边距。
     */
    private fun calcBottomMargin(seekViewHost: SeekViewHost, seekBar: SeekBar?): Int {
        val seekBarPaddingBottom = seekBar?.paddingBottom ?: 0
        // Example: a host height of 120 px, a thumb height of 30 px and a bottom padding of 6 px
        // give 120 - 15 - 6 = 99 px. An odd thumb height is halved with integer division.
        return seekViewHost.getHostHeight() -
            dimensionPixelSize(R.dimen.playing_seek_bar_thumb_height) / 2 - seekBarPaddingBottom
    }
}
