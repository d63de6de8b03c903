/*
 * Shared album row binding: it finds the cover, name, release time and track count views once,
 * fills them from an AlbumItemBase and forwards row clicks to AlbumListener. Subclasses supply
 * only the layout and the placeholder icon size.
 */
package com.talrabex.biz.me.tab.musician.list.album

import android.view.View
import android.widget.TextView
import com.talrabex.biz.me.R
import com.talrabex.biz.me.tab.musician.list.MusicianViewHolder
import com.talrabex.common.arch.widget.setPlaceHolderForAlbum
import com.talrabex.common.image.AsyncImageView
import com.talrabex.common.ui.e2v.adapter.AdapterItem
import com.talrabex.common.util.ext.view.hide
import com.talrabex.common.util.ext.view.show

abstract class AlbumViewHolder(view: View, private val mListener: AlbumListener) :
    MusicianViewHolder(view) {

    private val cover: AsyncImageView = itemView.findViewById(R.id.explore_aiv_album_cover)
    private val albumNameView: TextView = itemView.findViewById(R.id.explore_tv_album_name)
    private val releaseTimeView: TextView =
        itemView.findViewById(R.id.explore_tv_album_release_time)
    private val trackQuantityView: TextView = itemView.findViewById(R.id.explore_tv_album_track_quantity)

    /**
     * Data that is not an AlbumItemBase returns early and leaves the views as an earlier bind set
     * them.
     */
    override fun bindItem(position: Int, holderData: AdapterItem) {
        if (holderData !is AlbumItemBase) {
            return
        }
        // Load cover
        cover.setImageURI(holderData.albumCoverUrl)
        cover.setPlaceHolderForAlbum(
            getAlbumCoverIconSize()
        )
        // Bind other things
        albumNameView.text = holderData.albumName
        // An empty release time hides its view; the other branch calls show() because a recycled
        // holder may still be hidden from an earlier item.
        if (holderData.albumReleaseTime.isEmpty()) {
            releaseTimeView.hide()
        } else {
            releaseTimeView.show()
            releaseTimeView.text = holderData.albumReleaseTime
        }
        trackQuantityView.text = holderData.albumTrackQuantity
        // The click handler is replaced on each bind and reports the position given to that bind.
        itemView.setOnClickListener(View.OnClickListener {
                mListener.onItemClick(holderData, position)

        })
    }

    /**
     * Size passed to setPlaceHolderForAlbum for the cover's placeholder icon.
     */
    abstract fun getAlbumCoverIconSize(): Float

    interface AlbumListener {
        fun onItemClick(item: AlbumItemBase, position: Int)
    }
}
