/*
 * Binds a RelationListItemData row in two ways. A full bind sets the avatar, the name and the
 * click target. A payload bind applies only the non-null fields of each RelationUserData from the
 * item's payloadFrom. The adapter's bindItem and bindItemWithPayloads go through the open bind and
 * bindPayloads, so subclasses can override either step. holderData keeps the last item bound by
 * either path.
 */
package com.talrabex.biz.me.relation.base

import android.view.View
import android.widget.TextView
import com.talrabex.biz.me.R
import com.talrabex.common.image.AsyncImageView
import com.talrabex.common.ui.e2v.adapter.AdapterItem
import com.talrabex.common.ui.e2v.adapter.ItemViewHolder

/**
 * A relation row: avatar and name of the user, a tap on the row hands it to the listener.
 */
open class RelationViewHolder(itemView: View, val listener: RelationListListener) : ItemViewHolder(itemView) {
    var holderData: AdapterItem? = null
        private set
    private val avatarView = itemView.findViewById<AsyncImageView>(R.id.me_relation_avatar)
    private val nameView = itemView.findViewById<TextView>(R.id.me_relation_name)

    fun currentData(): AdapterItem? = holderData

    open fun bind(position: Int, holderData: AdapterItem) {
        this.holderData = holderData
        // The item is stored before this cast. An item of another type still becomes holderData,
        // but the views and the click listener stay as they were.
        val viewData = (holderData as? RelationListItemData)?.viewData ?: return
        avatarView?.setImageURI(viewData.avatar)
        nameView?.text = viewData.nickName
        itemView.setOnClickListener { listener.onItemClick(viewData) }
    }

    open fun bind(position: Int, holderData: AdapterItem, payloads: List<Any>) {
        this.holderData = holderData
        // Payloads of other types are skipped. For example, a payload with a new avatar and a null
        // nickname changes only the image.
        payloads.filterIsInstance<RelationUserData>().forEach { data ->
            data.thumbAvatarUrl?.let { avatarView?.setImageURI(it) }
            data.nickname?.let { nameView?.text = it }
        }
    }

    open fun bindPayloads(position: Int, holderData: AdapterItem, payloads: List<Any>) = bind(position, holderData, payloads)

    override fun bindItem(position: Int, holderData: AdapterItem) = bind(position, holderData)

    override fun bindItemWithPayloads(position: Int, holderData: AdapterItem, payloads: List<Any>) =
        bindPayloads(position, holderData, payloads)
}
