/*
 * Album row in the grid layout; all binding and clicks come from AlbumViewHolder.
 */
package com.talrabex.biz.me.tab.musician.list.album

import android.view.ViewGroup
import com.talrabex.biz.me.R
import com.talrabex.common.util.ext.dimensionPixelSize
import com.talrabex.common.util.ext.view.inflate

// Album item with the grid style layout
class AlbumGridViewHolder(parent: ViewGroup, listener: AlbumViewHolder.AlbumListener) :
    AlbumViewHolder(parent.inflate(R.layout.me_artist_item_album_grid_style, false), listener) {

    /**
     * Placeholder icon size for the grid cover, read from iconfont_size_52 as a Float.
     */
    override fun getAlbumCoverIconSize(): Float {
        return R.dimen.iconfont_size_52.dimensionPixelSize().toFloat()
    }
}
