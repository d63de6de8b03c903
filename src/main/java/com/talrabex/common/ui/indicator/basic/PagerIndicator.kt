/*
 * Hosts the indicator layout. Each constructor inflates ui_indicator_layout into this frame. The
 * MagicIndicator and cover layer children are looked up lazily on first access. The builder
 * reaches both through the public getters.
 */
package com.talrabex.common.ui.indicator.basic

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import androidx.core.content.res.ResourcesCompat
import com.talrabex.common.ui.R

class PagerIndicator : FrameLayout {

    /**
     * The lookup is deferred until first use, which comes after the constructor has inflated the
     * layout.
     */
    private val magicIndicator by lazy {
        findViewById<MagicIndicator>(R.id.uiIndicator)
    }

    private val indicatorCoverLayer by lazy {
        findViewById<LinearLayout>(R.id.uiIndicatorCoverLayer)
    }

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        initView()
    }

    private fun initView(){
        LayoutInflater.from(context).inflate(R.layout.ui_indicator_layout, this)
    }

    /**
     * Replaces the cover layer's background with the given drawable resource, loaded without a
     * theme.
     */
    fun setGradientLayerRes(@DrawableRes res: Int) {
        getMIndicatorCoverLayer().background = ResourcesCompat.getDrawable(resources, res, null)
    }


    fun getMIndicatorCoverLayer(): LinearLayout {
        return this.indicatorCoverLayer
    }

    fun getMMagicIndicator(): MagicIndicator {
        return this.magicIndicator
    }
}
