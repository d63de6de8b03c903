/*
 * Shows the playlist menu header through the shared track view and the explore_header_track
 * layout. Favorite playlists also get the favorite icon on the cover.
 */
package com.talrabex.biz.explore.playlist.menu

import android.content.Context
import android.util.AttributeSet
import com.talrabex.biz.explore.R
import com.talrabex.common.arch.widget.setFavoriteIcon
import com.talrabex.common.arch.widget.track.BaseTrackView

class PlaylistHeaderView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseTrackView<PlaylistHeaderState>(context, attrs, defStyleAttr) {

    override fun initBehavior() {
        // The header has no extra behavior
    }

    override fun getLayoutId(): Int = R.layout.explore_header_track


    /**
     * The icon is set only when isFavorite is true, and it is set before super.bindData runs.
     */
    override fun bindData(data: PlaylistHeaderState) {
        if (data.isFavorite) {
            mAivCover?.setFavoriteIcon()
        }
        super.bindData(data)
    }
}
