/*
 * Grid-style album row. It inflates the grid layout and hands it to AlbumViewHolder, which does
 * all the binding and click handling. Only the cover placeholder icon size differs, taken from
 * iconfont_size_52.
 */
package com.talrabex.biz.explore.artist.list.album

import android.view.ViewGroup
import com.talrabex.biz.explore.ExploreResources
import com.talrabex.common.util.ext.dimensionPixelSize
import com.talrabex.common.util.ext.view.inflate

/**
 * An album view holder with grid style.
 */
class AlbumGridViewHolder(
    parent: ViewGroup,
    mListener: AlbumViewHolder.AlbumClickListener
) : AlbumViewHolder(inflate(parent, ExploreResources.Layout2.explore_artist_item_album_grid_style, false), mListener) {

    override fun getIconSize(): Float {
        return dimensionPixelSize(ExploreResources.ExploreDimens.iconfont_size_52).toFloat()
    }
}
