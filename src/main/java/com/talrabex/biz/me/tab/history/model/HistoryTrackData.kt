/*
 * List item for one recently played track, with adapter type 2. It pairs the view data shown in
 * the row with the Track it stands for. The diff checks treat two items as the same item when
 * their Tracks are equal, and as the same content when the view data's isSameContent says so.
 */
package com.talrabex.biz.me.tab.history.model

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.me.tab.history.HistoryItem
import com.talrabex.common.arch.db.entity.Track
import com.talrabex.common.arch.widget.track.history.HistoryTrackData as HistoryTrackViewData
import com.talrabex.common.ui.e2v.diff.DiffItem

/**
 * 最近播放 - track
 */
class HistoryTrackData(
    val viewData: HistoryTrackViewData,
    val track: Track
) : HistoryItem(2) {

    override fun isSameItem(oldData: DiffItem): Boolean {
        val result = PatchProxy.proxy(arrayOf(oldData), this, quickRedirect, false, 6226)
        if (result.isSupported) {
            return result.result as Boolean
        }
        // The safe cast turns any other item type into null; null compared with the non-null track
        // gives false.
        val otherItem = oldData as? HistoryTrackData
        return otherItem?.track == track
    }

    /**
     * For an item of another type, otherData is null, so the method returns false and viewData is
     * not compared.
     */
    override fun hasSameContent(oldData: DiffItem): Boolean {
        val result = PatchProxy.proxy(arrayOf(oldData), this, quickRedirect, false, 6227)
        if (result.isSupported) {
            return result.result as Boolean
        }
        val otherItem = oldData as? HistoryTrackData
        val otherData = otherItem?.viewData
        if (otherData != null) {
            return viewData.isSameContent(otherData)
        }
        return false
    }

    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }
}
