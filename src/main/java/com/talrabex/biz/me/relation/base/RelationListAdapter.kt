package com.talrabex.biz.me.relation.base

import com.talrabex.common.ui.e2v.adapter.ItemListAdapter

interface RelationListListener {
    fun onItemClick(viewData: RelationListViewData)
}

/** A list of relation rows; each subclass makes the holders for its row types. */
abstract class RelationListAdapter(val listener: RelationListListener) :
    ItemListAdapter<RelationListItemData, RelationViewHolder>() {

    fun submitList(list: List<RelationListItemData>) = setItems(list)
}
