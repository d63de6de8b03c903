/*
 * Base for composite search result rows; its constructor hands the item type's enum ordinal to
 * AdapterItem.
 */
package com.talrabex.biz.search.result.composite.data

import com.talrabex.common.ui.e2v.adapter.AdapterItem

abstract class ResultItemData(
    private val itemType: ResultItemType): AdapterItem(itemType.ordinal) {
}
