/*
 * Renders one playlist row on BasePlaylistView plus a private-playlist icon. bindData fills the
 * base fields, then shows the icon according to isPrivate; bindPlaylist applies only what a change
 * payload carries. The icon is found in setupViews, after the base setup, and stays null until
 * then.
 */
package com.talrabex.biz.playing.more.playlists.view_controller.recycler_view.view_holder.playlist

import android.content.Context
import android.util.AttributeSet
import com.talrabex.biz.playing.R as PlayingResources
import com.talrabex.biz.playing.more.playlists.data.PlaylistItem
import com.talrabex.biz.playing.more.playlists.data.PlaylistViewData
import com.talrabex.common.arch.widget.playlist.BasePlaylistView
import com.talrabex.common.arch.widget.playlist.isFavoriteType
import com.talrabex.common.arch.widget.removeStateListener
import com.talrabex.common.arch.widget.setFavoriteIcon
import com.talrabex.common.arch.widget.setPlaceHolderForPlaylist
import com.talrabex.common.ui.iconfont.IconFontView
import com.talrabex.common.util.ext.view.setVisible

@Suppress("WeakerAccess")
class PlaylistView: BasePlaylistView<PlaylistViewData> {
    private var privateIcon: IconFontView ?= null
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    override fun getLayoutId(): Int {
        return PlayingResources.layout.playing_more_dialog_playlist
    }

    override fun setupViews() {
        super.setupViews()

        init()
    }

    private fun init() {
        privateIcon = findViewById(PlayingResources.id.arch_ifv_playlist_private)
    }

    override fun bindData(data: PlaylistViewData) {
        super.bindData(data)

        privateIcon?.setVisible(data.isPrivate)
    }

    /**
     * Only non-null payload fields are applied, so a payload with just a new title leaves subtitle
     * and cover as they are.
     */
    fun bindPlaylist(data: PlaylistItem.PlaylistChangePayload) {
        data.newTitle?.let { title ->
            mTvTitle?.setText(title)
        }
        data.newSubTitle?.let { subTitle ->
            mTvSubTitle?.setText(subTitle)
        }

        val coverUrl = data.newCoverUrl

        // The cover is changed only when both URL and type are present; a URL without a type is
        // ignored.
        if (coverUrl != null) {
            val type = data.newType

            if (type != null) {
                // Favorite playlists get the favorite icon instead of loading the URL; other types
                // reset the listener and placeholder before loading coverUrl.
                if (type.isFavoriteType()) {
                    mAivCover?.setImageURI("")
                    mAivCover?.setFavoriteIcon()
                } else {
                    mAivCover?.removeStateListener()
                    mAivCover?.setPlaceHolderForPlaylist()
                    mAivCover?.setImageURI(coverUrl)
                }
            }
        }
    }
}
