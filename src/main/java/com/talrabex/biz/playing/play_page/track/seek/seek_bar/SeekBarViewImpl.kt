/*
 * Finds the seek bar in the given root view, sets a SeekBarHighlightDrawable as its indeterminate
 * drawable, and passes each interface call straight to it. If the layout has no such view, every
 * call does nothing and isSeekable is false.
 */
package com.talrabex.biz.playing.play_page.track.seek.seek_bar

import android.view.View
import com.talrabex.biz.playing.R

/**
 * 进度条View实现
 */
class SeekBarViewImpl(parentView: View) : SeekBarInterceptable {

    private var seekBar: SeekBar? = null

    init {
        initView(parentView)
    }

    private fun initView(rootView: View) {
        bindSeekBar(rootView)
    }

    private fun bindSeekBar(rootView: View) {
        // Null when the root view holds no view with this id.
        seekBar = rootView.findViewById(R.id.playing_seek_bar)
        // Runs only once, when the instance is constructed.
        seekBar?.indeterminateDrawable = SeekBarHighlightDrawable()
    }

    override fun setSeekLabelProvider(seekBarViewData: SeekBarViewData) {
        seekBar?.setSeekLabelProvider(seekBarViewData)
    }

    override fun setSeekInterceptor(interceptor: SeekInterceptor) {
        seekBar?.setSeekInterceptor(interceptor)
    }

    override fun addListener(seekBarListener: SeekBarListener) {
        seekBar?.addListener(seekBarListener)
    }

    override fun removeListener(seekBarListener: SeekBarListener) {
        seekBar?.removeListener(seekBarListener)
    }

    override val isSeekable: Boolean get() = seekBar?.isSeekable ?: false

}
