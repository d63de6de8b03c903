/*
 * Creates view holders for the playlists list from view types that are PlaylistType ordinals. The
 * adapter keeps one PlaylistEventListener and casts it to the narrower listener each new holder
 * needs; item storage comes from ItemListAdapter. A regular playlist gets a PlaylistView built in
 * code, and the create entry gets a CreatePlaylistViewHolder built on the parent.
 */
package com.talrabex.biz.playing.more.playlists.view_controller.recycler_view

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.playing.more.playlists.data.PlaylistType
import com.talrabex.biz.playing.more.playlists.view_controller.recycler_view.view_holder.BaseViewHolder
import com.talrabex.biz.playing.more.playlists.view_controller.recycler_view.view_holder.PlaylistEventListener
import com.talrabex.biz.playing.more.playlists.view_controller.recycler_view.view_holder.create_playlist.CreatePlaylistListener
import com.talrabex.biz.playing.more.playlists.view_controller.recycler_view.view_holder.create_playlist.CreatePlaylistViewHolder
import com.talrabex.biz.playing.more.playlists.view_controller.recycler_view.view_holder.playlist.PlaylistListener
import com.talrabex.biz.playing.more.playlists.view_controller.recycler_view.view_holder.playlist.PlaylistView
import com.talrabex.biz.playing.more.playlists.view_controller.recycler_view.view_holder.playlist.PlaylistViewHolder
import com.talrabex.biz.playing.more.playlists.data.PlaylistHolderData
import com.talrabex.common.ui.e2v.adapter.ItemListAdapter

/**
 * mListener must implement both PlaylistListener and CreatePlaylistListener. Otherwise the casts
 * in createHolder throw ClassCastException when a holder of that type is first created.
 */
internal class PlaylistsAdapter(private val mListener: PlaylistEventListener) : ItemListAdapter<PlaylistHolderData, BaseViewHolder>() {

    companion object {

        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Delegates to createHolder so that its typed BaseViewHolder result is returned through the
     * RecyclerView signature.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createHolder(parent, viewType)
    }

    fun createHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val result = PatchProxy.proxy(arrayOf(parent, viewType), this, patchRedirect, false, 8539)
        if (result.isSupported) {
            return result.result as BaseViewHolder
        }

        // Example: a view type equal to PlaylistType.PLAYLIST.ordinal builds a playlist row, and a
        // value matching neither ordinal throws IllegalArgumentException. Reordering the
        // PlaylistType constants changes these ordinals, so view types must come from the same
        // enum.
        return when (viewType) {
            PlaylistType.PLAYLIST.ordinal -> {
                PlaylistView(parent.context)
                    .apply {
                        // Rows are built without inflation, so their width is set here to fill the
                        // list and their height to wrap their content.
                        layoutParams =
                            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        isClickable = true
                    }
                    .let {
                        PlaylistViewHolder(
                            it,
                            mListener as PlaylistListener
                        )
                    }
            }
            PlaylistType.CREATE_PLAYLIST.ordinal -> CreatePlaylistViewHolder(
                parent,
                mListener as CreatePlaylistListener
            )
            else -> throw IllegalArgumentException("Wrong short lyric view type: $viewType")
        }
    }
}
