/*
 * Base list item whose adapter view type is the ordinal of its SugViewType.
 */
package com.talrabex.biz.search.sug.list.data

import com.talrabex.common.ui.e2v.adapter.AdapterItem

abstract class SugViewData(val type: SugViewType) : AdapterItem(type.ordinal)
