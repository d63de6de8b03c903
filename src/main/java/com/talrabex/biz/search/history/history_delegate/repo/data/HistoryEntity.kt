/*
 * Holds the text of one history entry; data class equality makes entities with equal text equal.
 */
package com.talrabex.biz.search.history.history_delegate.repo.data

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.common.arch.net.entity.BaseInfo

data class HistoryEntity(
    val text: String? = null
) : BaseInfo {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
