/*
 * Adapter for the album popup list. setAlbums replaces the AlbumItem list and redraws it. Each
 * bound row shows its Album's cover, name and count, and a tap on the row goes to AlbumListener.
 */
package com.talrabex.biz.gallery.main.album

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talrabex.biz.gallery.R
import com.talrabex.biz.gallery.entity.Album

/**
 * The albums of the popup: cover, name and count; a tap hands the album to the listener.
 */
class AlbumAdapter(private val listener: AlbumListener) : RecyclerView.Adapter<AlbumAdapter.Holder>() {

    interface AlbumListener {
        fun onAlbumSelected(album: Album)
    }

    private var albums: List<AlbumItem> = emptyList()

    fun setAlbums(albums: List<AlbumItem>) {
        this.albums = albums
        // The whole list is replaced, so every row rebinds; no per-item diff is computed.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = albums.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.gallery_item_album, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val album = albums[position].album
        holder.itemView.findViewById<ImageView>(R.id.gallery_iv_album_cover).setImageURI(album.uri)
        holder.itemView.findViewById<TextView>(R.id.gallery_tv_album_name).text = album.displayName
        holder.itemView.findViewById<TextView>(R.id.gallery_tv_album_count).text = album.count.toString()
        // The listener is set again on every bind, so a recycled row reports the album it now
        // shows and not an earlier one.
        holder.itemView.setOnClickListener { listener.onAlbumSelected(album) }
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view)
}
