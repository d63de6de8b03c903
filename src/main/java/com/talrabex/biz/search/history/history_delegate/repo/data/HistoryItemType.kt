/*
 * Maps stored type strings to history kinds, and TEXT is the only kind. findByValue matches the
 * exact string and returns null for a null or unknown value.
 */
package com.talrabex.biz.search.history.history_delegate.repo.data

import com.bytedance.hotfix.base.ChangeQuickRedirect

enum class HistoryItemType(val value: String) {
    TEXT("text"); // 仅考虑文字的情况

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        fun findByValue(value: String?): HistoryItemType? {
            return values().firstOrNull { it.value == value }
        }
    }
}
