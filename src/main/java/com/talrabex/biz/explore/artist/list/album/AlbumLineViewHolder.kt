/*
 * Line-style album row. It inflates the line layout and leaves binding and clicks to
 * AlbumViewHolder, changing only the cover placeholder icon size, taken from iconfont_size_20.
 */
package com.talrabex.biz.explore.artist.list.album

import android.view.ViewGroup
import com.talrabex.biz.explore.ExploreResources
import com.talrabex.common.util.ext.dimensionPixelSize
import com.talrabex.common.util.ext.view.inflate

/**
 * An album view holder with line style.
 */
class AlbumLineViewHolder(
    parent: ViewGroup,
    mListener: AlbumViewHolder.AlbumClickListener
) : AlbumViewHolder(inflate(parent, ExploreResources.Layout2.explore_artist_item_album_line_style, false), mListener) {

    override fun getIconSize(): Float {
        return dimensionPixelSize(ExploreResources.ExploreDimens.iconfont_size_20).toFloat()
    }
}
