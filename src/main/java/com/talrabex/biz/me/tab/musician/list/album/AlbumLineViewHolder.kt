/*
 * Album row in the line layout; only the placeholder icon size differs from the grid holder.
 */
package com.talrabex.biz.me.tab.musician.list.album

import android.view.ViewGroup
import com.talrabex.biz.me.R
import com.talrabex.common.util.ext.dimensionPixelSize
import com.talrabex.common.util.ext.view.inflate

// Album item with the line style layout
class AlbumLineViewHolder(parent: ViewGroup, listener: AlbumViewHolder.AlbumListener) :
    AlbumViewHolder(parent.inflate(R.layout.me_artist_item_album_line_style, false), listener) {

    /**
     * Smaller placeholder icon size, from iconfont_size_20, for the line layout's cover.
     */
    override fun getAlbumCoverIconSize(): Float {
        return R.dimen.iconfont_size_20.dimensionPixelSize().toFloat()
    }
}
