package com.talrabex.biz.me.relation.base

import com.talrabex.common.ui.e2v.adapter.AdapterItem
import com.talrabex.common.ui.e2v.diff.DiffItem

/**
 * A relation row: one user, the same row while the user id is the same.
 */
open class RelationListItemData(val viewData: RelationListViewData, viewType: Int) : AdapterItem(viewType) {

    fun getListViewData(): RelationListViewData = viewData

    override fun isSameItem(oldData: DiffItem): Boolean =
        (oldData as? RelationListItemData)?.viewData?.id == viewData.id

    override fun hasSameContent(oldData: DiffItem): Boolean {
        val old = (oldData as? RelationListItemData)?.viewData ?: return false
        return old.nickName == viewData.nickName && old.avatar == viewData.avatar && old.secret == viewData.secret
    }

    /** The changed user fields, null where unchanged. */
    override fun payloadFrom(i: Int, oldData: DiffItem): Any? {
        val old = (oldData as? RelationListItemData)?.viewData
        return RelationUserData(
            viewData.id,
            if (old?.avatar != viewData.avatar) viewData.avatar else null,
            if (old?.nickName != viewData.nickName) viewData.nickName else null
        )
    }
}
