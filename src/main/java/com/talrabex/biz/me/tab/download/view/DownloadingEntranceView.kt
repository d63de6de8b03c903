/*
 * A frame view that inflates its own layout and shows a looping download animation beside a title
 * text; callers switch the animation with setDownloading and set the text with setTitle.
 */
package com.talrabex.biz.me.tab.download.view

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.talrabex.biz.me.R
import com.talrabex.common.ui.LottieView

class DownloadingEntranceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {
    private var lottieView: LottieView? = null
    private var titleView: TextView? = null
    /**
     * Holds the last value passed to setDownloading; nothing in this class reads it back.
     */
    private var downloading: Boolean = false

    init {
        inflateLayout(context)
    }

    private fun inflateLayout(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.me_download_view_downloading_entrance, this, true)
        initViews()
    }

    private fun initViews() {
        initLottieView()
        initTitleView()
    }

    private fun initLottieView() {
        lottieView = findViewById(R.id.me_lv_downloading)
        // The animation repeats forever from its start, so once played it runs until
        // setDownloading(false) cancels it.
        lottieView?.apply {
            setAnimation("lottie/download.json")
            repeatMode = ValueAnimator.RESTART
            repeatCount = ValueAnimator.INFINITE
        }
    }

    private fun initTitleView() {
        titleView = findViewById(R.id.me_tv_downloading_entrance)
    }

    /**
     * Both branches use safe calls, so if the layout lacks the animation view the flag still
     * updates but nothing plays or rewinds.
     */
    fun setDownloading(enable: Boolean) {
        downloading = enable
        if (enable) {
            lottieView?.playAnimation()
        } else {
            // Stop the animation and rewind it to the first frame
            lottieView?.cancelAnimation()
            lottieView?.progress = 0.0f
        }
    }

    fun setTitle(title: CharSequence) {
        titleView?.text = title
    }
}
