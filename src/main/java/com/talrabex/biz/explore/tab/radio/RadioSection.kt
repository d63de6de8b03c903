/*
 * Diff item for a titled radio section. Content matches when the title, the rowSize from the
 * inherited data and every radio, in order, all match. payloadFrom reports which of those three
 * changed so that a holder can rebind only them.
 */
package com.talrabex.biz.explore.tab.radio

import com.talrabex.biz.explore.tab.ExploreTabItem
import com.talrabex.biz.explore.tab.radio.item.RadioItemData
import com.talrabex.common.ui.e2v.diff.DiffItem

class RadioSection(val title: String,
                   val radios: List<RadioItemData>) : ExploreTabItem(0) {
    class RadioSectionPayload(val title: String?,
                              val radios: List<RadioItemData>?,
                              val row:Int?)

    override fun hasSameContent(oldData: DiffItem): Boolean {
        return if(oldData is RadioSection) {
            areRadiosEqual(radios, oldData.radios) && data?.rowSize == oldData.data?.rowSize && title == oldData.title
        }else false
    }

    private fun areRadiosEqual(old: List<RadioItemData>, new: List<RadioItemData>): Boolean {
        // The size check comes first, so the lock-step loop covers every element, and two empty
        // lists count as equal. Each pair must pass both isSameItem and hasSameContent.
        if (old.size != new.size) return false
        val oldMutableItr = old.listIterator()
        val newMutableItr = new.listIterator()
        while (oldMutableItr.hasNext() && newMutableItr.hasNext()) {
            val oldItem = oldMutableItr.next()
            val newItem = newMutableItr.next()
            if (!oldItem.isSameItem(newItem) || !oldItem.hasSameContent(newItem)) {
                return false
            }
        }
        return true
    }

    override fun payloadFrom(position: Int, oldData: DiffItem): Any? {
        return if(oldData is RadioSection){
            val newTitle = if (title != oldData.title) title else null
            val newRadios = if (!areRadiosEqual(radios, oldData.radios)) radios else null
            // For example, rowSize changing from 2 to 3 with the same title and radios gives
            // RadioSectionPayload(null, null, 3); any differing radio sends the whole new list.
            val newRow = if(data?.rowSize!=oldData.data?.rowSize) data?.rowSize else null
            RadioSectionPayload(newTitle, newRadios,newRow)
        }else null
    }
}
