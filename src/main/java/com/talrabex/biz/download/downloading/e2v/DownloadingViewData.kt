package com.talrabex.biz.download.downloading.e2v

import com.talrabex.biz.download.downloading.DownloadingBaseItem

/**
 * What the downloading page shows: its rows, whether they can be acted on, the title and the
 * state line above the list.
 */
class DownloadingViewData(
    val items: List<DownloadingBaseItem>,
    val selectable: Boolean,
    val title: String,
    val subtitle: CharSequence
)
