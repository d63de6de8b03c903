/*
 * Pairs a type string with its entity, and compares both fields in equality so the repository can
 * remove duplicates before re-adding.
 */
package com.talrabex.biz.search.history.history_delegate.repo.data

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.common.arch.net.entity.BaseInfo

data class HistoryItemData(
    val type: String?,
    val entity: HistoryEntity?
) : BaseInfo {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
