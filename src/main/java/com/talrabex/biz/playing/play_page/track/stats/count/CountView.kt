/*
 * Shows a number in a TextView found by id under a parent view, looking the view up once at
 * construction. setCount writes empty text for zero and the formatCountK form for any other value.
 */
package com.talrabex.biz.playing.play_page.track.stats.count

import android.view.View
import android.widget.TextView
import androidx.annotation.IdRes
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.common.util.ext.formatCountK

/**
 * 一个简单的文本view, 展示某个状态的计数
 */
class CountView (parentView: View, @IdRes textViewId: Int) {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Null when the id is not found under the parent; setCount then does nothing.
     */
    private var countView: TextView? = null

    init {
        bindView(parentView, textViewId)
    }

    private fun bindView(parentView: View, @IdRes countViewId: Int) {
        if (PatchProxy.proxy(
                arrayOf<Any>(parentView, countViewId),
                this,
                changeQuickRedirect,
                false,
                10509
            ).isSupported
        ) {
            return
        }
        findCountView(parentView, countViewId)
    }

    private fun findCountView(parentView: View, @IdRes countViewId: Int) {
        if (PatchProxy.proxy(
                arrayOf<Any>(parentView, countViewId),
                this,
                changeQuickRedirect,
                false,
                10511
            ).isSupported
        ) {
            return
        }
        countView = parentView.findViewById(countViewId)
    }

    fun setCount(count: Int) {
        if (PatchProxy.proxy(
                arrayOf<Any>(count),
                this,
                changeQuickRedirect,
                false,
                10510
            ).isSupported
        ) {
            return
        }
        // Zero leaves the text empty rather than showing 0. Negative values go to formatCountK
        // just as positive ones do.
        countView?.text = if (count == 0) "" else count.formatCountK()
    }
}
