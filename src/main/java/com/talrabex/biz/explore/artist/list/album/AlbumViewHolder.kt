/*
 * Binds any AlbumModel into an album row whose layout is chosen by the subclass, which supplies
 * only the inflated view and the placeholder icon size. bindItem fills in the cover, name, release
 * time and track quantity, then makes the whole row report taps to the AlbumClickListener with the
 * model and its position.
 */
package com.talrabex.biz.explore.artist.list.album

import android.view.View
import android.widget.TextView
import com.talrabex.biz.explore.ExploreResources
import com.talrabex.biz.explore.artist.list.ArtistListViewHolder
import com.talrabex.common.arch.widget.setPlaceHolderForAlbum
import com.talrabex.common.image.AsyncImageView
import com.talrabex.common.ui.e2v.adapter.AdapterItem
import com.talrabex.common.util.ext.view.hide
import com.talrabex.common.util.ext.view.show

abstract class AlbumViewHolder(view: View,
                               private val mListener: AlbumClickListener) : ArtistListViewHolder(view) {

    interface AlbumClickListener {
        fun onAlbumClick(album: AlbumModel, position: Int)
    }

    private val coverView = itemView.findViewById<AsyncImageView>(ExploreResources.Id.explore_aiv_album_cover)

    private val nameView = itemView.findViewById<TextView>(ExploreResources.Id.explore_tv_album_name)

    private val releaseTimeView = itemView.findViewById<TextView>(ExploreResources.Id.explore_tv_album_release_time)

    private val trackQuantityView =
        itemView.findViewById<TextView>(ExploreResources.Id.explore_tv_album_track_quantity)

    /**
     * Size of the placeholder icon on the album cover.
     */
    abstract fun getIconSize(): Float

    override fun bindItem(position: Int, holderData: AdapterItem) {
        // Items that are not albums are ignored, so the row keeps its earlier content and click
        // listener.
        if (holderData !is AlbumModel) {
            return
        }

        coverView.setImageURI(holderData.coverUrl)
        // The size comes from the subclass: iconfont_size_52 for grid rows and iconfont_size_20
        // for line rows.
        coverView.setPlaceHolderForAlbum(getIconSize())
        nameView.text = holderData.name
        // An empty release time hides its view. The else branch shows the view again because a
        // recycled row may have been hidden by an earlier item.
        if (holderData.releaseTime.isEmpty()) {
            releaseTimeView.hide()
        } else {
            releaseTimeView.show()
            releaseTimeView.text = holderData.releaseTime
        }
        trackQuantityView.text = holderData.trackQuantity
        // The listener is replaced on every bind, so a tap always reports the most recently bound
        // model and position.
        itemView.setOnClickListener {
            mListener.onAlbumClick(holderData, position)
        }
    }
}
