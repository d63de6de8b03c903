/*
 * Builds an icon-font view inside the seek bar container and switches its glyph between play and
 * pause. attach must run first, because it creates and stores the view. After that, render only
 * changes the glyph text. Taps are forwarded to whichever listener was set most recently.
 */
package com.talrabex.biz.playing.play_page.track.play_icon

import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.talrabex.biz.playing.R as PlayingResources
import com.talrabex.common.ui.iconfont.IconFontView
import com.talrabex.common.util.ext.dimensionPixelSize
import com.talrabex.common.util.ext.dip2px
import com.talrabex.common.util.ext.view.setMargins

class PlayIconRendererImpl : PlayIconRenderer {

    /**
     * Stays null until attach finds the seek bar container, and render does nothing while it is
     * null.
     */
    private var iconFontView: IconFontView? = null
    /**
     * Read when the tap happens, so setListener may be called before or after attach.
     */
    private var listener: PlayIconClickListener? = null

    fun attach(parentView: View) {
        initView(parentView)
    }

    private fun initView(view: View) {
        insertIconView(view)
    }

    // Inserts the play/pause icon as the first child of the seek bar container
    private fun insertIconView(view: View) {
        val seekBarContainerView =
            view.findViewById<LinearLayout>(PlayingResources.id.playing_seek_container_view)
        // If the container is missing, no icon is created and every later render is a no-op.
        val ctx = seekBarContainerView?.context ?: return
        val iconFontView = IconFontView(ctx)
        val params = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        params.marginStart =
            dimensionPixelSize(PlayingResources.dimen.playing_distance_between_play_icon_and_screen)
        // Zero weight keeps the icon at its wrapped width instead of sharing the container's spare
        // space.
        params.weight = 0f
        iconFontView.layoutParams = params
        // Starts on the play glyph, the same as render shows when not playing.
        iconFontView.setText(PlayingResources.string.iconfont_subplayer__play)
        iconFontView.setTextColor(ContextCompat.getColor(ctx, PlayingResources.color.white))
        iconFontView.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            dimensionPixelSize(PlayingResources.dimen.iconfont_size_32).toFloat()
        )
        iconFontView.setOnClickListener {
            listener?.onClick()
        }
        iconFontView.setMargins(dip2px(50), dip2px(60), dip2px(20), dip2px(80))
        this.iconFontView = iconFontView
        seekBarContainerView.addView(iconFontView, 0)
    }

    override fun render(playIconViewData: PlayIconViewData) {
        // Shows pause while playing and play otherwise.
        val textRes = if (playIconViewData.isPlaying()) {
            PlayingResources.string.iconfont_subplayer__pause
        } else {
            PlayingResources.string.iconfont_subplayer__play
        }
        iconFontView?.setText(textRes)
    }

    fun setListener(listener: PlayIconClickListener) {
        this.listener = listener
    }
}
