/*
 * Tags each list item with a fixed view type and passes diff checks straight to DiffItem's default
 * implementations for subclasses to override.
 */
package com.talrabex.common.ui.e2v.adapter

import com.talrabex.common.ui.e2v.diff.DiffItem

abstract class AdapterItem(private val viewType: Int): DiffItem {
    fun getViewType() = viewType
    override fun payloadFrom(i: Int, oldData: DiffItem): Any? {
        return super.payloadFrom(i, oldData)
    }

    override fun isSameItem(oldData: DiffItem): Boolean {
        return super.isSameItem(oldData)
    }

    override fun hasSameContent(oldData: DiffItem): Boolean {
        return super.hasSameContent(oldData)
    }
}
