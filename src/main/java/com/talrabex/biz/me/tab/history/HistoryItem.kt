package com.talrabex.biz.me.tab.history

import com.talrabex.common.ui.e2v.adapter.AdapterItem

/**
 * A row of the play-history list: 1 the play header, 2 a track (the view types HistoryAdapter makes
 * holders for).
 */
abstract class HistoryItem(viewType: Int) : AdapterItem(viewType)
