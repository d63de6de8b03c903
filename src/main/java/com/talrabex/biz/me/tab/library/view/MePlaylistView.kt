package com.talrabex.biz.me.tab.library.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.talrabex.biz.me.R
import com.talrabex.common.arch.widget.playlist.BasePlaylistView

/**
 * A library row: the playlist view of common arch, with a lock on private playlists.
 */
class MePlaylistView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    BasePlaylistView<MePlaylistViewData>(context, attrs, defStyle) {

    override fun getLayoutId(): Int = R.layout.me_playlist_view

    override fun bindData(data: MePlaylistViewData) {
        super.bindData(data)
        findViewById<View>(R.id.me_playlist_private)?.visibility = if (data.isPrivate) View.VISIBLE else View.GONE
    }
}
