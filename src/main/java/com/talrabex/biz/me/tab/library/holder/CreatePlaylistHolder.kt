/*
 * Shows the create-playlist row, whose text and icon both call CreatePlaylistClickListener when
 * tapped; each bind shows or hides both views from CreatePlaylistItem.showCreate.
 */
package com.talrabex.biz.me.tab.library.holder

import android.view.View
import android.view.ViewGroup
import com.talrabex.biz.me.R
import com.talrabex.biz.me.tab.library.LibraryViewHolder
import com.talrabex.biz.me.tab.library.item.CreatePlaylistItem
import com.talrabex.common.ui.e2v.adapter.AdapterItem
import com.talrabex.common.util.ext.view.inflate
import com.talrabex.common.util.ext.view.setVisible

class CreatePlaylistHolder(parent: ViewGroup, private val listener: CreatePlaylistClickListener) :
    LibraryViewHolder(parent.inflate(R.layout.me_library_item_create_playlist_title, false)) {

    /**
     * Either lookup may find nothing in the layout, so every use of these views goes through a
     * safe call.
     */
    private val createPlaylistView = itemView.findViewById<View>(R.id.me_tv_create_playlist)
    private val createPlaylistIcon = itemView.findViewById<View>(R.id.me_ic_create_playlist)

    /**
     * Click listeners are set once here rather than in bindItem, since they don't depend on the
     * bound data.
     */
    init {
        createPlaylistView?.setOnClickListener {
            listener.onCreatePlaylistClick()
        }
        createPlaylistIcon?.setOnClickListener {
            listener.onCreatePlaylistClick()
        }
    }

    override fun bindItem(position: Int, holderData: AdapterItem) {
        super.bindItem(position, holderData)
        // For other item types, both views keep the visibility they had after the previous bind.
        if (holderData !is CreatePlaylistItem) return
        createPlaylistView?.setVisible(holderData.showCreate)
        createPlaylistIcon?.setVisible(holderData.showCreate)
    }

    interface CreatePlaylistClickListener {
        fun onCreatePlaylistClick()
    }
}
