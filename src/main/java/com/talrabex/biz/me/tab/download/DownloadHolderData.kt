package com.talrabex.biz.me.tab.download

import com.talrabex.common.ui.e2v.adapter.AdapterItem

/**
 * A row of the downloaded-tracks list: 0 the downloading entrance, 1 the play header, 2 a track
 * (the view types DownloadAdapter makes holders for).
 */
abstract class DownloadHolderData(viewType: Int) : AdapterItem(viewType)
