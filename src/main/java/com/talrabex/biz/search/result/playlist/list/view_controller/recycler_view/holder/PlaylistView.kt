/*
 * Row view for one playlist result. It supplies its search layout resource to BasePlaylistView and
 * can be created from code or from XML.
 */
package com.talrabex.biz.search.result.playlist.list.view_controller.recycler_view.holder

import android.content.Context
import android.util.AttributeSet
import com.talrabex.biz.search.R
import com.talrabex.biz.search.result.playlist.list.data.PlaylistViewData
import com.talrabex.common.arch.widget.playlist.BasePlaylistView

class PlaylistView : BasePlaylistView<PlaylistViewData> {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    override fun getLayoutId(): Int {
        return R.layout.search_result_playlist_view
    }

    /**
     * Partial update that applies only the non-null fields of the diff, so a diff with just a new
     * title leaves the cover and subtitle as last bound.
     */
    fun bind(payload: PlaylistViewData.PlaylistViewDataDiff) {
        payload.newCoverUrl?.let { mAivCover?.setImageURI(it) }
        payload.newTitle?.let { mTvTitle?.text = it }
        payload.newSubtitle?.let { mTvSubTitle?.text = it }
    }
}
