/*
 * Header view for the artist menu. It inflates explore_more_artist and binds ArtistMenuItemData
 * through BaseArtistView. It has constructors for creation from code and from XML. The empty
 * applyStyle adds no styling beyond the base class.
 */
package com.talrabex.biz.explore.menu.artist

import android.content.Context
import android.util.AttributeSet
import com.talrabex.biz.explore.R
import com.talrabex.common.arch.widget.artist.BaseArtistView

class MoreMenuArtistView : BaseArtistView<ArtistMenuItemData> {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    override fun getLayoutId(): Int {
        return R.layout.explore_more_artist
    }

    override fun applyStyle() {

    }
}
