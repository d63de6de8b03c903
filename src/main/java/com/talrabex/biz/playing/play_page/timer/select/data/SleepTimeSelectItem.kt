/*
 * Makes a sleep-time row comparable for list diffing. isSameItem decides identity from the row
 * type and sleep choice alone. hasSameContent then compares every displayed field. payloadFrom
 * packs only the changed fields into a SelectItemViewData.Builder. Each of the three methods
 * returns false or null when the old item is not a SleepTimeSelectItem.
 */
package com.talrabex.biz.playing.play_page.timer.select.data

import com.talrabex.common.ui.e2v.diff.DiffItem

internal class SleepTimeSelectItem(
    selectItemType: SelectItemType,
    val selectItemViewData: SelectItemViewData,
    val sleepTimeItemType: SleepTimeItemType
) : BaseSelectItem(selectItemType) {
    override fun isSameItem(oldData: DiffItem): Boolean {
        if (oldData !is SleepTimeSelectItem) {
            return false
        }
        // View data is ignored here, so a TEN row whose colour changes still counts as the same
        // item.
        return selectItemType == oldData.selectItemType
               && sleepTimeItemType == oldData.sleepTimeItemType
    }

    override fun hasSameContent(oldData: DiffItem): Boolean {
        if (oldData !is SleepTimeSelectItem) {
            return false
        }
        // All five view fields must match; one differing field makes this false.
        return selectItemViewData.backgroundRes == oldData.selectItemViewData.backgroundRes &&
               selectItemViewData.textColor == oldData.selectItemViewData.textColor &&
               selectItemViewData.text == oldData.selectItemViewData.text &&
               selectItemViewData.width == oldData.selectItemViewData.width &&
               selectItemViewData.height == oldData.selectItemViewData.height
    }

    override fun payloadFrom(position: Int, oldData: DiffItem): Any? {
        if (oldData !is SleepTimeSelectItem) {
            return null
        }
        // Each field holds the new value when it differs and null when it is equal. For example,
        // if only textColor changes, the Builder has just newTextColor set.
        return SelectItemViewData.Builder(
            newBgRes = if (selectItemViewData.backgroundRes != oldData.selectItemViewData.backgroundRes) {
                selectItemViewData.backgroundRes
            } else {
                null
            },
            newTextColor = if (selectItemViewData.textColor != oldData.selectItemViewData.textColor) {
                selectItemViewData.textColor
            } else {
                null
            },
            newText = if (selectItemViewData.text != oldData.selectItemViewData.text) {
                selectItemViewData.text
            } else {
                null
            },
            newWidth = if (selectItemViewData.width != oldData.selectItemViewData.width) {
                selectItemViewData.width
            } else {
                null
            },
            newHeight = if (selectItemViewData.height != oldData.selectItemViewData.height) {
                selectItemViewData.height
            } else {
                null
            }
        )
    }
}
