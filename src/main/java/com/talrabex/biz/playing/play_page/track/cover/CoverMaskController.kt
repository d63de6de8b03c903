/*
 * Looks up the cover mask view, paints it with the mask colour, and switches its visibility from
 * the cover type that CoverView passes in after each image load.
 */
package com.talrabex.biz.playing.play_page.track.cover

import android.view.View
import com.talrabex.biz.playing.R as PlayingResources
import com.talrabex.common.util.ext.view.setViewVisibility

/**
 * 封面遮罩控制器，负责显示和隐藏封面蒙层
 */
internal class CoverMaskController(parentView: View) {

    private var maskView: View? = null

    init {
        bindView(parentView)
    }

    private fun bindView(parentView: View) {
        setupMaskView(parentView)
    }

    private fun setupMaskView(parentView: View) {
        maskView = parentView.findViewById(PlayingResources.id.playing_cover_mask_view)
        maskView?.setBackgroundResource(PlayingResources.color.playing_cover_mask_color)
    }

    fun updateCoverType(coverType: CoverType?) {
        applyMaskVisibility(coverType)
    }

    private fun applyMaskVisibility(coverType: CoverType?) {
        // The visibility flag is true for every type except UNMATCHED_SERVER_LOCAL_MUSIC, and a
        // null type also gives true.
        val isUnmatchedMusic = coverType == CoverType.UNMATCHED_SERVER_LOCAL_MUSIC
        maskView?.setViewVisibility(!isUnmatchedMusic, View.INVISIBLE)
    }
}
