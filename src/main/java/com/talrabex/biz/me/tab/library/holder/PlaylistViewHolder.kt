/*
 * Base for rows that share the playlist layout: it finds the MePlaylistView once and, on bind,
 * hands it a LibraryItem's view data; subclasses call this before adding their click handling.
 */
package com.talrabex.biz.me.tab.library.holder

import android.view.ViewGroup
import com.talrabex.biz.me.R
import com.talrabex.biz.me.tab.library.LibraryViewHolder
import com.talrabex.biz.me.tab.library.item.LibraryItem
import com.talrabex.biz.me.tab.library.view.MePlaylistView
import com.talrabex.common.ui.e2v.adapter.AdapterItem
import com.talrabex.common.util.ext.view.inflate

abstract class PlaylistViewHolder(parent: ViewGroup) :
    LibraryViewHolder(parent.inflate(R.layout.me_library_item_playlist, false)) {

    private val playlistView = itemView.findViewById<MePlaylistView>(R.id.me_playlist_view)

    override fun bindItem(position: Int, holderData: AdapterItem) {
        // Data that is not a LibraryItem is ignored, leaving the view showing whatever was bound
        // before.
        if (holderData !is LibraryItem) return
        playlistView.bindData(holderData.viewData)
    }
}
