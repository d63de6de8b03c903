/*
 * Turns each MusicianItem's view type into the matching view holder for the musician list and
 * hands the one shared listener to every holder that reports clicks. Item models fix their numbers
 * in their constructors, so this mapping must stay in step with them: ArtistIntroductionItem uses
 * 7, AlbumItem 4 and SeeAllAlbumItem 6.
 */
package com.talrabex.biz.me.tab.musician.list

import android.view.ViewGroup
import com.talrabex.biz.me.tab.musician.list.album.AlbumGridViewHolder
import com.talrabex.biz.me.tab.musician.list.album.AlbumLineViewHolder
import com.talrabex.biz.me.tab.musician.list.album.AlbumViewHolder
import com.talrabex.biz.me.tab.musician.list.album.SeeAllAlbumViewHolder
import com.talrabex.biz.me.tab.musician.list.artist.ArtistIntroductionViewHolder
import com.talrabex.biz.me.tab.musician.list.title.TitleViewHolder
import com.talrabex.biz.me.tab.musician.list.track.ArtistTrackViewHolder
import com.talrabex.biz.me.tab.musician.list.track.SeeAllViewHolder
import com.talrabex.common.ui.e2v.adapter.ItemListAdapter

class MusicianListAdapter(private val mListener: MusicianListener) : ItemListAdapter<MusicianItem, MusicianViewHolder>() {

    /**
     * Any view type other than 1 to 7 throws IllegalArgumentException, so a new item type needs a
     * branch here before it can be shown. TitleViewHolder is the only holder created without the
     * listener.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MusicianViewHolder {
        return when (viewType) {
            7 -> ArtistIntroductionViewHolder(parent, mListener)
            2 -> ArtistTrackViewHolder(parent, mListener)
            4 -> AlbumGridViewHolder(parent, mListener)
            5 -> AlbumLineViewHolder(parent, mListener)
            6 -> SeeAllAlbumViewHolder(parent, mListener)
            1 -> TitleViewHolder(parent)
            3 -> SeeAllViewHolder(parent, mListener)
            else -> throw IllegalArgumentException("invalid viewType $viewType")
        }
    }

    /**
     * One object implements every holder's callback interface, which lets the adapter pass the
     * same mListener to each holder.
     */
    interface MusicianListener :
        ArtistIntroductionViewHolder.ArtistIntroductionListener,
        AlbumViewHolder.AlbumListener,
        SeeAllAlbumViewHolder.SeeAllListener,
        SeeAllViewHolder.SeeAllClickListener,
        ArtistTrackViewHolder.ArtistTrackListener

}
