/*
 * Gives every tracked item the same fixed thresholds, whatever its context: a visible duration and
 * check interval of 100 each and a visible ratio of 0.01f.
 */
package com.talrabex.common.tea.impression

import com.bytedance.article.common.impression.ImpressionItem
import com.talrabex.common.tea.EventContext

class ImpressionConfig<T : EventContext>(private val eventContext: T) : ImpressionItem {
    override fun getVisibleDuration(): Long {
        return 100
    }

    override fun getCheckInterval(): Long {
        return 100
    }

    override fun getVisibleRatio(): Float {
        return 0.01f
    }
}
