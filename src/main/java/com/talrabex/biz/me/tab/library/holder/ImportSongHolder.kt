/*
 * Shows the import-song row and, on each bind of an ImportSongItem, sends a tap on the whole row
 * to ImportSongClickListener.
 */
package com.talrabex.biz.me.tab.library.holder

import android.view.ViewGroup
import com.talrabex.biz.me.R
import com.talrabex.biz.me.tab.library.LibraryViewHolder
import com.talrabex.biz.me.tab.library.item.ImportSongItem
import com.talrabex.common.ui.e2v.adapter.AdapterItem
import com.talrabex.common.util.ext.view.inflate

class ImportSongHolder(parent: ViewGroup, private val listener: ImportSongClickListener) :
    LibraryViewHolder(parent.inflate(R.layout.me_library_item_import_song, false)) {

    /**
     * Calls no super.bindItem; for a non-ImportSongItem, any click listener set by an earlier bind
     * stays in place.
     */
    override fun bindItem(position: Int, holderData: AdapterItem) {
        if (holderData !is ImportSongItem) return
        itemView.setOnClickListener {
            listener.onImportClick(position, holderData)
        }
    }

    interface ImportSongClickListener {
        fun onImportClick(position: Int, item: ImportSongItem)
    }
}
