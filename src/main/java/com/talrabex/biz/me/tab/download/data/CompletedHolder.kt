package com.talrabex.biz.me.tab.download.data

import com.talrabex.biz.me.tab.download.DownloadHolderData
import com.talrabex.common.ui.e2v.diff.DiffItem

/**
 * The play header over the downloaded tracks, with their count.
 */
class CompletedHolder(val count: Int) : DownloadHolderData(1) {

    override fun isSameItem(oldData: DiffItem): Boolean = oldData is CompletedHolder

    override fun hasSameContent(oldData: DiffItem): Boolean = (oldData as? CompletedHolder)?.count == count

    override fun payloadFrom(oldIndex: Int, oldData: DiffItem): Any? = PlayHeaderChange(count)

    /** What changed in the header; null leaves that part as it is. */
    class PlayHeaderChange(val count: Int?)
}
