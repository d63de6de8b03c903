/*
 * Adapter for the artist dialog list that builds one ArtistView-backed holder per ARTIST row and
 * hands each holder the same action listener, which receives row and collect-button clicks.
 */
package com.talrabex.biz.playing.play_page.track.artists.dialog.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talrabex.biz.playing.play_page.track.artists.dialog.data.ArtistType
import com.talrabex.biz.playing.play_page.track.artists.dialog.data.ArtistTypeItem
import com.talrabex.common.ui.e2v.adapter.ItemListAdapter

class ArtistAdapter(private val mListener: ArtistActionListener) : ItemListAdapter<ArtistTypeItem, BaseArtistHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createArtistHolder(parent, viewType)
    }

    /**
     * Maps the view type to a holder and accepts only the ordinal of ArtistType.ARTIST; any other
     * value throws IllegalArgumentException.
     */
    fun createArtistHolder(parent: ViewGroup, viewType: Int): BaseArtistHolder {
        return when (viewType) {
            ArtistType.ARTIST.ordinal -> {
                val context = parent.context
                val artistView = ArtistView(context)
                // Full width with height from content, so each row spans the list.
                artistView.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                ArtistViewHolder(artistView, mListener)
            }
            else -> {
                throw IllegalArgumentException("Wrong short lyric view type: $viewType")
            }
        }
    }
}
