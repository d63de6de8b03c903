package com.talrabex.common.ui.util

import android.view.View
import android.view.ViewGroup
import com.talrabex.common.util.ext.view.setVisible

/**
 * Helpers that the common widgets run on their inflated layouts.
 */
object ViewUtils {
    fun setVisible(view: View?, visible: Boolean) {
        view?.setVisible(visible)
    }

    /**
     * Clears what an earlier animation left on the view and its children: full alpha, no
     * translation, no scaling.
     */
    fun resetLayout(view: View) {
        view.alpha = 1f
        view.translationX = 0f
        view.translationY = 0f
        view.scaleX = 1f
        view.scaleY = 1f
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) resetLayout(view.getChildAt(i))
        }
    }

    // The widgets' default style and behaviour are their reset layout.
    fun applyStyle(view: View) = resetLayout(view)

    fun applyBehavior(view: View) = resetLayout(view)
}
