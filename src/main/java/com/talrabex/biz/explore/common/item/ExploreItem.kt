package com.talrabex.biz.explore.common.item

import com.talrabex.common.ui.e2v.adapter.AdapterItem

/**
 * A row of an album or playlist track list: a track (0) or the closing info text (1).
 */
abstract class ExploreItem(viewType: Int) : AdapterItem(viewType)
