/*
 * Creates list rows for the follow and fans pages. Both user types get the same follow-list layout
 * and a holder wired to the click listener.
 */
package com.talrabex.biz.me.relation.follow.sub.base

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talrabex.biz.me.R
import com.talrabex.biz.me.relation.base.RelationListAdapter
import com.talrabex.biz.me.relation.base.RelationListListener
import com.talrabex.biz.me.relation.base.RelationViewHolder
import com.talrabex.biz.me.relation.base.UserType

class SubFollowPageListAdapter(
    listener: SubFollowPageListAdapter.SubFollowListListener
) : RelationListAdapter(listener) {
    /**
     * Adds the follow-button click to the base row callbacks.
     */
    interface SubFollowListListener : RelationListListener {
        fun onFollowClick(userInfo: FollowListViewData)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createItemViewHolder(parent, viewType)
    }

    fun createItemViewHolder(parent: ViewGroup, viewType: Int): RelationViewHolder {
        // View types are UserType ordinals as set by FollowListItemData; any other value throws.
        return when (viewType) {
            UserType.FANS.ordinal -> {
                val itemView = LayoutInflater.from(parent.context).inflate(R.layout.me_item_user_follow_list, parent, false)
                // The constructor only accepts a SubFollowListListener and passes it to the base,
                // so this cast holds when listener is that object.
                SubFollowPageListViewHolder(itemView, listener as SubFollowListListener)
            }
            UserType.FOLLOWING.ordinal -> {
                val itemView = LayoutInflater.from(parent.context).inflate(R.layout.me_item_user_follow_list, parent, false)
                SubFollowPageListViewHolder(itemView, listener as SubFollowListListener)
            }
            else -> {
                throw IllegalStateException("unSupport view Type")
            }
        }
    }
}
