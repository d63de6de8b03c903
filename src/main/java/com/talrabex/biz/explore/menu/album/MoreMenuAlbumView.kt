/*
 * Album header at the top of the album menu dialog. It is built on BaseAlbumView and uses its own
 * layout. The three constructors forward to the base class so the view can be inflated from XML.
 */
package com.talrabex.biz.explore.menu.album

import android.content.Context
import android.util.AttributeSet
import com.talrabex.biz.explore.R as ExploreR
import com.talrabex.common.arch.widget.album.BaseAlbumView

class MoreMenuAlbumView : BaseAlbumView<AlbumViewData> {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    override fun getLayoutId() = ExploreR.layout.explore_artist_album_more_header
    /**
     * This subclass adds no extra styling.
     */
    override fun applyStyle() {}
}
