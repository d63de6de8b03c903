/*
 * Creates the artist page rows. onCreateViewHolder maps each view type number from 1 to 7 to a
 * title, track, see-all, album grid, album line, see-all-albums or introduction holder. Every
 * holder except the title receives the same listener, and any other view type throws
 * IllegalArgumentException.
 */
package com.talrabex.biz.explore.artist.list

import android.view.ViewGroup
import com.talrabex.biz.explore.artist.list.album.AlbumGridViewHolder
import com.talrabex.biz.explore.artist.list.album.AlbumLineViewHolder
import com.talrabex.biz.explore.artist.list.album.AlbumViewHolder
import com.talrabex.biz.explore.artist.list.album.SeeAllAlbumViewHolder
import com.talrabex.biz.explore.artist.list.about.IntroductionViewHolder
import com.talrabex.biz.explore.artist.list.title.TitleViewHolder
import com.talrabex.biz.explore.artist.list.track.ArtistTrackViewHolder
import com.talrabex.biz.explore.artist.list.track.SeeAllViewHolder
import com.talrabex.common.ui.e2v.adapter.ItemListAdapter
import com.talrabex.common.ui.e2v.adapter.ItemViewHolder
import com.talrabex.common.ui.e2v.adapter.AdapterItem

class ArtistListAdapter(
    private val mListener: ArtistListListener,
) : ItemListAdapter<AdapterItem, ItemViewHolder>() {

    /**
     * The return type is narrowed to ArtistListViewHolder, so every holder created here must
     * extend it.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ArtistListViewHolder {
        return when (viewType) {
            1 -> TitleViewHolder(parent)
            2 -> ArtistTrackViewHolder(parent, mListener)
            3 -> SeeAllViewHolder(parent, mListener)
            4 -> AlbumGridViewHolder(parent, mListener)
            5 -> AlbumLineViewHolder(parent, mListener)
            6 -> SeeAllAlbumViewHolder(parent, mListener)
            7 -> IntroductionViewHolder(parent, mListener)
            else -> throw IllegalArgumentException("invalid viewType $viewType")
        }
    }

    /**
     * Joins the click interfaces of all the holders that take a listener, so one implementation
     * handles every row's events.
     */
    interface ArtistListListener : IntroductionViewHolder.IntroductionClickListener,
        AlbumViewHolder.AlbumClickListener,
        SeeAllAlbumViewHolder.SeeAllClickListener, SeeAllViewHolder.SeeAllListener, ArtistTrackViewHolder.TrackListener
}
