/*
 * Drives a bottom-bar tab that reflects playback: it swaps a play or pause icon-font glyph, tints
 * the wave and title by selection, and starts or stops a sound-wave animation. onViewCreated must
 * run first to look up the views; until then every view field is null and the other methods only
 * change the selected and playing flags. onPlaybackStateChanged sets playing and onShow or onHide
 * sets selected, and both paths end in refreshWave, which reads the two flags together. Touches
 * are watched through a TouchDelegate that zooms the icon on press and release.
 */
package com.talrabex.biz.main.main_activity.bottom_bar

import android.graphics.Rect
import android.view.MotionEvent
import android.view.TouchDelegate
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.main.R
import com.talrabex.common.player.PlaybackState
import com.talrabex.common.ui.iconfont.IconFontView
import com.talrabex.common.ui.view.wave.BottomBarSoundWaveView
import com.talrabex.common.util.AppContext
import com.talrabex.common.util.ext.getColor2
import com.talrabex.common.util.ext.view.invisible
import com.talrabex.common.util.ext.view.visible

class PlayingBarItem(
    navigationId: Int,
    layoutId: Int
) : BottomTabItem(navigationId, layoutId) {

    /**
     * Last glyph given to the icon; it stays null until the first playback state arrives, so the
     * first setIcon call always writes the text.
     */
    private var lastIconRes: Int? = null
    private var icon: IconFontView? = null
    private var waveView: BottomBarSoundWaveView? = null
    private var animatorContainer: LinearLayout? = null
    private var titleView: TextView? = null
    private val pressHelper = IconZoomAnimator()
    /**
     * selected and playing are both read by refreshWave, so each must be updated before it is
     * called.
     */
    private var selected = false
    private var playing = false
    private val selectedColor = getColor2(R.color.common_base1)
    private val unselectedColor = getColor2(R.color.common_base5)

    override fun onViewCreated(view: View) {
        // When the proxy reports the call as supported, the method returns before looking up any
        // view, and the view fields stay null.
        if (PatchProxy.proxy(arrayOf(view), this, quickRedirect14, false, 4972).isSupported) {
            return
        }
        waveView = view.findViewById(R.id.main_sw_animator)
        animatorContainer = view.findViewById(R.id.main_ll_animator_container)
        icon = view.findViewById(R.id.main_iv_play_or_pause)
        titleView = view.findViewById(R.id.main_tv_title)
    }

    override fun onPlaybackStateChanged(state: PlaybackState) {
        if (PatchProxy.proxy(arrayOf(state), this, quickRedirect14, false, 4974).isSupported) {
            return
        }
        // Example: a playing state picks the pause glyph, and any other state picks the play
        // glyph.
        playing = state.isPlayingState()
        setIcon(if (playing) R.string.iconfont_subplayer__pause else R.string.iconfont_subplayer__play)
        refreshWave()
    }

    override fun onShow() {
        if (PatchProxy.proxy(emptyArray<Any>(), this, quickRedirect14, false, 4976).isSupported) {
            return
        }
        selected = true
        // While selected, the icon is visible and the animator container is hidden; onHide
        // reverses both.
        icon?.let(::visible)
        animatorContainer?.let(::invisible)
        waveView?.setWaveColor(selectedColor)
        titleView?.setTextColor(selectedColor)
        refreshWave()
    }

    override fun onHide() {
        if (PatchProxy.proxy(emptyArray<Any>(), this, quickRedirect14, false, 4973).isSupported) {
            return
        }
        selected = false
        icon?.let(::invisible)
        animatorContainer?.let(::visible)
        waveView?.setWaveColor(unselectedColor)
        titleView?.setTextColor(unselectedColor)
        refreshWave()
    }

    private fun refreshWave() {
        if (PatchProxy.proxy(emptyArray<Any>(), this, quickRedirect14, false, 4978).isSupported) {
            return
        }
        // Only playing and not selected together take the stop branch; the other three flag
        // combinations start the animation.
        if (playing && !selected) {
            waveView?.stopAnimation()
        } else {
            waveView?.startAnimation()
        }
    }

    // Only watches touches to animate the play/pause icon; never consumes them.
    private val touchDelegate = object : TouchDelegate(Rect(), View(AppContext.application)) {

        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null

        // Returns the proxy's Boolean when it handles the event; otherwise handleTouch decides.
        override fun onTouchEvent(event: MotionEvent): Boolean {
            val patch = PatchProxy.proxy(arrayOf<Any>(event), this, quickRedirect, false, 4971)
            return if (patch.isSupported) patch.result as Boolean else handleTouch(event)
        }
    }

    /**
     * The same delegate, built once with an empty Rect, is returned on every call.
     */
    override fun getTouchDelegate(): TouchDelegate {
        return touchDelegate
    }

    private fun handleTouch(event: MotionEvent): Boolean {
        val patch = PatchProxy.proxy(arrayOf<Any>(event), this, quickRedirect14, false, 4975)
        if (patch.isSupported) {
            return patch.result as Boolean
        }
        // ACTION_DOWN zooms in, while UP and CANCEL both zoom out, so a gesture a parent cancels
        // still restores the icon; MOVE and other actions do nothing.
        when (event.action) {
            MotionEvent.ACTION_DOWN -> icon?.let(pressHelper::zoomIn)
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> icon?.let(pressHelper::zoomOut)
        }
        return false
    }

    private fun setIcon(iconRes: Int) {
        if (PatchProxy.proxy(arrayOf<Any>(iconRes), this, quickRedirect14, false, 4979).isSupported) {
            return
        }
        val last = lastIconRes
        // The text is left alone when the glyph is unchanged, so repeated states with the same
        // playing flag skip setText.
        if (last == null || last != iconRes) {
            lastIconRes = iconRes
            icon?.setText(iconRes)
        }
    }

    /**
     * Shared by every instance; each guard in this class passes it along with its own method
     * number.
     */
    companion object {
        @JvmField
        var quickRedirect14: ChangeQuickRedirect? = null
    }
}
