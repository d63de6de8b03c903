/*
 * Base view for a playlist row that shows a cover image, a title and a subtitle from a
 * PlaylistItem. Construction inflates the layout chosen by the subclass, then setupViews finds the
 * views and applies defaults. bindData fills them in later and picks either the favorite icon or
 * the cover URL based on the item's type.
 */
package com.talrabex.common.arch.widget.playlist

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.talrabex.common.arch.R
import com.talrabex.common.arch.widget.removeStateListener
import com.talrabex.common.arch.widget.setFavoriteIcon
import com.talrabex.common.arch.widget.setPlaceHolderForPlaylist
import com.talrabex.common.image.AsyncImageView
import com.talrabex.common.ui.util.ViewUtils
import com.talrabex.common.util.ext.view.inflateLayout

abstract class BasePlaylistView<ViewData : PlaylistItem> @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : ConstraintLayout(context, attrs, defStyle) {

    abstract fun getLayoutId(): Int

    var mTvTitle: TextView? = null
    var mTvSubTitle: TextView? = null
    var mAivCover: AsyncImageView? = null

    init {
        init()
    }

    private fun init() {
        // getLayoutId and any setupViews override run from the superclass constructor, before the
        // subclass's own properties are initialized, so they must not depend on them.
        inflateLayout(this, getLayoutId(), true)
        setupViews()
    }

    open fun setupViews() {
        initCoverView()
        initTitleView()
        initSubtitleView()
        applyDefaults()
    }

    private fun initCoverView() {
        // A view missing from the subclass layout stays null and is then skipped by the safe calls
        // in bindData.
        mAivCover = findViewById<AsyncImageView>(R.id.arch_aiv_playlist_cover)?.apply {
            setPlaceHolderForPlaylist()
        }
    }

    private fun initTitleView() {
        mTvTitle = findViewById<TextView>(R.id.arch_tv_playlist_title)
    }

    private fun initSubtitleView() {
        mTvSubTitle = findViewById<TextView>(R.id.arch_tv_playlist_subtitle)
    }

    open fun applyDefaults() {
        ViewUtils.resetLayout(this)
    }

    open fun bindData(data: ViewData) {
        mTvTitle?.text = data.title
        mTvSubTitle?.text = data.subTitle
        // Type 1, as returned by getPlaylistType, marks the user's own favorite playlist: its
        // cover shows the favorite icon and an empty URI.
        if (data.type.isFavoriteType()) {
            mAivCover?.setFavoriteIcon()
            mAivCover?.setImageURI("")
        } else {
            // Other items reset the cover in order: the state listener is removed, the playlist
            // placeholder is restored, and then coverUrl is loaded.
            mAivCover?.removeStateListener()
            mAivCover?.setPlaceHolderForPlaylist()
            mAivCover?.setImageURI(data.coverUrl)
        }
    }
}
