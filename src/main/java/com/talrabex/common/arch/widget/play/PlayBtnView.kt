/*
 * Play button whose icon-font glyph switches between play and pause. The two glyph strings are
 * read once at construction, and the init block then inflates the layout, finds the icon view and
 * shows the play glyph.
 */
package com.talrabex.common.arch.widget.play

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.talrabex.common.arch.R
import com.talrabex.common.ui.iconfont.IconFontView
import com.talrabex.common.util.ext.getString4
import com.talrabex.common.util.ext.view.inflateLayout

/**
 * 播放按钮，包括背景和icon。
 *
 * layout: arch_play_button
 */
class PlayBtnView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : FrameLayout(context, attrs, defStyle) {

    private var playStateView: IconFontView? = null

    /**
     * These initializers sit above the init block, so both strings are set before
     * setIsPlaying(false) first reads them.
     */
    private val playIcon = getString4(R.string.iconfont_playall_play)
    private val pauseIcon = getString4(R.string.iconfont_playall_pause)

    init {
        init()
    }

    private fun init() {
        inflateLayout(this, R.layout.arch_play_button, true)
        initPlayStateView()
        setIsPlaying(false)
    }

    private fun initPlayStateView() {
        playStateView = findViewById<IconFontView>(R.id.arch_ifv_play_state)
    }

    fun setIsPlaying(isPlaying: Boolean) {
        playStateView?.text = if (isPlaying) pauseIcon else playIcon
    }
}
