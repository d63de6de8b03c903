/*
 * Base for list items; the item type's ordinal becomes the adapter view type.
 */
package com.talrabex.biz.search.history.history_delegate.data

import com.talrabex.common.ui.e2v.adapter.AdapterItem

abstract class FlowItem(val type: FlowItemType) : AdapterItem(type.ordinal)
