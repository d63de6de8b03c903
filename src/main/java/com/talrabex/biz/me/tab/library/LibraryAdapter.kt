/*
 * Builds the view holders for the library list. onCreateViewHolder hands off to createHolder,
 * which first lets PatchProxy supply a holder and otherwise picks one of five holder classes by
 * view type. The four clickable holders all receive the adapter's single listener, while the title
 * holder gets none.
 */
package com.talrabex.biz.me.tab.library

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.me.tab.library.holder.AlbumHolder
import com.talrabex.biz.me.tab.library.holder.CollectTitleHolder
import com.talrabex.biz.me.tab.library.holder.CreatePlaylistHolder
import com.talrabex.biz.me.tab.library.holder.ImportSongHolder
import com.talrabex.biz.me.tab.library.holder.PlaylistHolder
import com.talrabex.common.ui.e2v.adapter.ItemListAdapter

class LibraryAdapter(private val listener: LibraryListener): ItemListAdapter<LibraryItemBase, LibraryViewHolder>() {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * One object implementing this interface handles the create, playlist, album and import-song
     * clicks, and the adapter passes it unchanged to each of those holders.
     */
    interface LibraryListener:
        CreatePlaylistHolder.CreatePlaylistClickListener,
        PlaylistHolder.PlaylistClickListener,
        AlbumHolder.AlbumClickListener,
        ImportSongHolder.ImportSongClickListener

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createHolder(parent, viewType)
    }

    fun createHolder(parent: ViewGroup, viewType: Int): LibraryViewHolder {
        // When PatchProxy reports the call as supported, its result is cast and returned, and the
        // when below is skipped.
        val proxy = PatchProxy.proxy(arrayOf(parent, viewType), this, changeQuickRedirect, false, 6260)
        if (proxy.isSupported) { return proxy.result as LibraryViewHolder}
        // view types 1..5 map to the holder kinds below
        return when (viewType) {
            1 -> CreatePlaylistHolder(parent, listener)
            2 -> PlaylistHolder(parent, listener)
            3 -> AlbumHolder(parent, listener)
            4 -> ImportSongHolder(parent, listener)
            // Type 5 is the only holder built without the listener. Any other value, such as 0 or
            // 6, reaches the else branch and throws IllegalArgumentException.
            5 -> CollectTitleHolder(parent)
            else -> throw IllegalArgumentException("not support view type:$viewType")
        }
    }

}
