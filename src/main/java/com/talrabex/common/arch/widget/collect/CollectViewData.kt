/*
 * Carries the collected state and login event context that CollectView.bind applies, with value
 * equality over both fields.
 */
package com.talrabex.common.arch.widget.collect

import com.talrabex.common.arch.tea.LoginEventContext

class CollectViewData(val isCollected: Boolean, val eventContext: LoginEventContext?) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CollectViewData) return false

        if (isCollected != other.isCollected) return false
        if (eventContext != other.eventContext) return false

        return true
    }

    override fun hashCode(): Int {
        // The hash starts at 1 for collected and 0 otherwise, then folds in the context's hash, or
        // 0 when it is null.
        var result = if (isCollected) 1 else 0
        result = 31 * result + (eventContext?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "CollectViewData(isCollected=$isCollected, eventContext=$eventContext)"
    }
}
