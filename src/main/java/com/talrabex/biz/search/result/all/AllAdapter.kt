/*
 * Builds row holders for the combined search result list, which mixes tracks, artists, albums,
 * playlists, section titles and view-all rows. onCreateViewHolder hands off to createHolder, which
 * dispatches on the ResultItemType ordinal that arrives as viewType. Each card type goes through a
 * private helper that sizes its view before wrapping it. ActionListener extends every card
 * listener plus the view-all listener, so the one object passed at construction serves every row
 * type except titles.
 */
package com.talrabex.biz.search.result.all

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.search.result.album.list.view_controller.recycler_view.AlbumListListener
import com.talrabex.biz.search.result.album.list.view_controller.recycler_view.holder.AlbumView
import com.talrabex.biz.search.result.album.list.view_controller.recycler_view.holder.AlbumViewHolder
import com.talrabex.biz.search.result.all.viewHolder.AllTitleViewHolder
import com.talrabex.biz.search.result.all.viewHolder.AllViewAllViewHolder
import com.talrabex.biz.search.result.artist.list.view_controller.recycler_view.ArtistRecyclerListener
import com.talrabex.biz.search.result.artist.list.view_controller.recycler_view.holder.ArtistView
import com.talrabex.biz.search.result.artist.list.view_controller.recycler_view.holder.ArtistViewHolder
import com.talrabex.biz.search.result.composite.data.ResultItemType
import com.talrabex.biz.search.result.composite.holder.BaseResultHolder
import com.talrabex.biz.search.result.playlist.list.view_controller.recycler_view.PlaylistListListener
import com.talrabex.biz.search.result.playlist.list.view_controller.recycler_view.holder.PlaylistView
import com.talrabex.biz.search.result.playlist.list.view_controller.recycler_view.holder.PlaylistViewHolder
import com.talrabex.biz.search.result.track.list.view_controller.recycler_view.TrackRecyclerListener
import com.talrabex.biz.search.result.track.list.view_controller.recycler_view.holder.TrackView
import com.talrabex.biz.search.result.track.list.view_controller.recycler_view.holder.TrackViewHolder
import com.talrabex.common.ui.e2v.adapter.ItemListAdapter
import com.talrabex.common.ui.e2v.adapter.ItemViewHolder
import com.talrabex.common.ui.e2v.adapter.AdapterItem

class AllAdapter(private val actionListener: ActionListener)
    : ItemListAdapter<AdapterItem, ItemViewHolder>() {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    // <editor-fold desc="listener">
    interface ActionListener :
        TrackRecyclerListener,
        AlbumListListener,
        ArtistRecyclerListener,
        PlaylistListListener,
        AllViewAllViewHolder.ActionListener
    // </editor-fold>

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return createHolder(parent, viewType) as RecyclerView.ViewHolder
    }

    fun createHolder(parent: ViewGroup, viewType: Int): BaseResultHolder {
        // A supported patch proxy result replaces the dispatch below. Each private helper repeats
        // the check under its own id, so either level can be replaced separately.
        val result = PatchProxy.proxy(arrayOf(parent, viewType), this, changeQuickRedirect, false, 13650)
        if (result.isSupported) {
            return result.result as BaseResultHolder
        }
        // Six view types are handled, and viewType must equal one of their ordinals. For example,
        // ResultItemType.ALBUM.ordinal yields an AlbumViewHolder. Any other value, including one
        // from a ResultItemType entry not listed here, throws. Adding a row type therefore needs a
        // branch here.
        return when (viewType) {
            ResultItemType.TRACK.ordinal -> {
                createTrackViewHolder(parent)
            }
            ResultItemType.ARTIST.ordinal -> {
                createArtistViewHolder(parent)
            }
            ResultItemType.ALBUM.ordinal -> {
                createAlbumViewHolder(parent)
            }
            ResultItemType.PLAYLIST.ordinal -> {
                createPlaylistViewHolder(parent)
            }
            // Title holders are built from the parent alone, without the action listener.
            ResultItemType.TITLE.ordinal -> {
                AllTitleViewHolder(parent)
            }
            // The view-all holder gets the same actionListener, which it sees through its
            // AllViewAllViewHolder.ActionListener side.
            ResultItemType.VIEW_ALL.ordinal -> {
                AllViewAllViewHolder(parent, actionListener)
            }
            else -> {
                throw IllegalArgumentException("Wrong view type: ${viewType}")
            }
        }
    }

    /**
     * Track cards fill the list width and wrap their content height. The artist, album and
     * playlist helpers below size their views the same way before wrapping them in holders.
     */
    private fun createTrackViewHolder(parent: ViewGroup): BaseResultHolder {
        val result = PatchProxy.proxy(arrayOf(parent), this, changeQuickRedirect, false, 13651)
        if (result.isSupported) {
            return result.result as BaseResultHolder
        }
        // A new view is built on every call. RecyclerView calls onCreateViewHolder only when it
        // has no recyclable holder of that type, so these helpers do not run for every row shown.
        val view = TrackView(parent.context).also {
            it.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        return TrackViewHolder(view, actionListener)
    }

    private fun createArtistViewHolder(parent: ViewGroup): BaseResultHolder {
        val result = PatchProxy.proxy(arrayOf(parent), this, changeQuickRedirect, false, 13649)
        if (result.isSupported) {
            return result.result as BaseResultHolder
        }
        val view = ArtistView(parent.context).also {
            it.layoutParams =
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
        }
        return ArtistViewHolder(view, actionListener)
    }

    private fun createAlbumViewHolder(parent: ViewGroup): BaseResultHolder {
        val result = PatchProxy.proxy(arrayOf(parent), this, changeQuickRedirect, false, 13652)
        if (result.isSupported) {
            return result.result as BaseResultHolder
        }
        val view = AlbumView(parent.context).also {
            it.layoutParams =
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
        }
        // This is the same AlbumViewHolder the album-only list uses, here fed the combined
        // listener through its AlbumListListener side.
        return AlbumViewHolder(view, actionListener)
    }
    private fun createPlaylistViewHolder(parent: ViewGroup): BaseResultHolder {
        val result = PatchProxy.proxy(arrayOf(parent), this, changeQuickRedirect, false, 13653)
        if (result.isSupported) {
            return result.result as BaseResultHolder
        }
        val view = PlaylistView(parent.context).also {
            it.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        return PlaylistViewHolder(view, actionListener)
    }
}
