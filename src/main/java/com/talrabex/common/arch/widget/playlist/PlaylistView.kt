/*
 * Concrete playlist row that uses the arch_playlist_view layout and SimplePlaylistItem data.
 */
package com.talrabex.common.arch.widget.playlist

import android.content.Context
import android.util.AttributeSet
import com.talrabex.common.arch.R
import com.talrabex.common.util.ext.dip2px

/**
 * 歌单
 *
 * layout: arch_playlist_view
 */
class PlaylistView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : BasePlaylistView<SimplePlaylistItem>(context, attrs, defStyle) {

    override fun setupViews() {
        super.setupViews()
        // Runs after the base setup, so the 12dp top and bottom padding replaces any set earlier,
        // while the left and right padding are kept.
        val topBottom = 12.dip2px()
        setPadding(paddingLeft, topBottom, paddingRight, topBottom)
    }

    override fun getLayoutId() = R.layout.arch_playlist_view
}
