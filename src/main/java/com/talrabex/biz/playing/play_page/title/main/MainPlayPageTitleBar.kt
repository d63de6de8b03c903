/*
 * Horizontal LinearLayout that inflates the main play-page title bar layout into itself at
 * construction; unlike the base title bar, it fixes its own layout resource.
 */
package com.talrabex.biz.playing.play_page.title.main

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.playing.R as PlayingResources

class MainPlayPageTitleBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        inflateLayout(context)
    }

    private fun inflateLayout(context: Context) {
        if (PatchProxy.proxy(arrayOf<Any>(context), this, changeQuickRedirect, false, 9325).isSupported) {
            return
        }
        // This overrides any orientation given in the XML attributes, which the superclass
        // constructor has already read.
        orientation = LinearLayout.HORIZONTAL
        LayoutInflater.from(context).inflate(PlayingResources.layout.playing_main_play_page_title_bar, this, true)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
