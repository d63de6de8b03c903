/*
 * Base row model for the settings list. The adapter view type is the ordinal of the row's UI type,
 * and the DiffItem overrides let a list diff match rows and detect changes.
 */
package com.talrabex.biz.me.setting.item

import com.talrabex.common.ui.e2v.adapter.AdapterItem
import com.talrabex.common.ui.e2v.diff.DiffItem

open class SettingItem(
    title: String,
    id: SettingItemID,
    uiType: SettingItemUIType,
    value: Any = "",
    isTop: Boolean = false,
    isBottom: Boolean = false,
) : AdapterItem(uiType.ordinal) {
    val title: String = title
    open fun getValue(): Any {
        return value
    }

    val itemId: SettingItemID = id
    private val uiType = uiType
    private val value = value
    var isTop = isTop
    var isBottom = isBottom

    /**
     * The new item itself serves as the change payload.
     */
    override fun payloadFrom(i: Int, oldData: DiffItem): Any {
        return this
    }

    /**
     * Rows count as the same when id and UI type both match, so all BlockTitleItem headers, which
     * share one id, match one another.
     */
    override fun isSameItem(oldData: DiffItem): Boolean {
        if (oldData is SettingItem) {
            return oldData.itemId == this.itemId && oldData.uiType == this.uiType
        }
        return false
    }

    override fun hasSameContent(oldData: DiffItem): Boolean {
        if (oldData is SettingItem) {
            return oldData.title == this.title
                    && oldData.itemId == this.itemId
                    && oldData.uiType == this.uiType
                    && oldData.getValue() == this.getValue()
                    && oldData.isTop == this.isTop
                    && oldData.isBottom == this.isBottom
        }
        return false
    }
}
