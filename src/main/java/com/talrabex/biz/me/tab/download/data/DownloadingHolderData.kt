package com.talrabex.biz.me.tab.download.data

import com.talrabex.biz.me.tab.download.DownloadHolderData
import com.talrabex.common.ui.e2v.diff.DiffItem

/**
 * The entrance to the downloading queue: whether something is downloading, and its summary line.
 */
class DownloadingHolderData(val isDownloading: Boolean, val title: String) : DownloadHolderData(0) {

    override fun isSameItem(oldData: DiffItem): Boolean = oldData is DownloadingHolderData

    override fun hasSameContent(oldData: DiffItem): Boolean {
        val old = oldData as? DownloadingHolderData ?: return false
        return old.isDownloading == isDownloading && old.title == title
    }

    override fun payloadFrom(oldIndex: Int, oldData: DiffItem): Any? {
        val old = oldData as? DownloadingHolderData ?: return null
        return DownloadingChange(
            isDownloading.takeIf { it != old.isDownloading },
            title.takeIf { it != old.title }
        )
    }

    /** What changed in the entrance; null leaves that part as it is. */
    class DownloadingChange(val isDownloading: Boolean?, val title: String?)
}
