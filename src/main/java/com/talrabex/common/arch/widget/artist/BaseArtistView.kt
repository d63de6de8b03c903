/*
 * FrameLayout base for artist views, built the same way as the album base. Every constructor
 * inflates getLayoutId into this view and then calls initViews. initViews finds the avatar, title
 * and subtitle views by fixed ids, gives the avatar its placeholder and applies the shared style.
 * bindData then fills in those views, and every method returns early when PatchProxy with the
 * companion's patchRedirect reports isSupported. Because the layout is inflated from this class's
 * constructor, overrides of getLayoutId, initViews and applyStyle run before subclass fields are
 * initialized.
 */
package com.talrabex.common.arch.widget.artist

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.common.arch.R
import com.talrabex.common.arch.widget.setPlaceHolderForArtist
import com.talrabex.common.image.AsyncImageView
import com.talrabex.common.ui.util.ViewUtils
import com.talrabex.common.util.ext.view.inflate

abstract class BaseArtistView<ViewData : ArtistViewData> : FrameLayout {
    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Null until initViews runs, and still null if the layout lacks the id; every use goes through
     * a safe call.
     */
    var mAivAvatar: AsyncImageView? = null
    var mTvTitle: TextView? = null
    var mTvSubtitle: TextView? = null

    constructor(context: Context) : super(context) {
        inflateLayout()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflateLayout()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        inflateLayout()
    }

    private fun inflateLayout() {
        if (PatchProxy.proxy(emptyArray(), this, patchRedirect, false, 17357).isSupported) {
            return
        }
        // Passing true adds the inflated views as children of this view, which the findViewById
        // lookups in initViews need.
        inflate(this, getLayoutId(), true)
        initViews()
    }

    open fun initViews() {
        if (PatchProxy.proxy(emptyArray(), this, patchRedirect, false, 17354).isSupported) {
            return
        }
        findAvatarView()
        findTitleView()
        findSubtitleView()
        applyStyle()
    }

    private fun findAvatarView() {
        if (PatchProxy.proxy(emptyArray(), this, patchRedirect, false, 17364).isSupported) {
            return
        }
        mAivAvatar = findViewById(R.id.arch_aiv_artist_avatar)
        // The artist placeholder is applied as soon as the avatar is found, so it shows until a
        // URL is bound.
        mAivAvatar?.run {
            setPlaceHolderForArtist()
        }
    }

    private fun findTitleView() {
        if (PatchProxy.proxy(emptyArray(), this, patchRedirect, false, 17361).isSupported) {
            return
        }
        mTvTitle = findViewById(R.id.arch_tv_artist_title)
    }

    private fun findSubtitleView() {
        if (PatchProxy.proxy(emptyArray(), this, patchRedirect, false, 17362).isSupported) {
            return
        }
        mTvSubtitle = findViewById(R.id.arch_tv_artist_subtitle)
    }

    open fun applyStyle() {
        if (PatchProxy.proxy(emptyArray(), this, patchRedirect, false, 17363).isSupported) {
            return
        }
        ViewUtils.applyStyle(this)
    }

    open fun bindData(data: ViewData) {
        if (PatchProxy.proxy(arrayOf<Any?>(data), this, patchRedirect, false, 17365).isSupported) {
            return
        }
        mTvTitle?.text = data.title
        mTvSubtitle?.text = data.subTitle
        // The text fields are set before the avatar URL; any view the layout lacks is silently
        // skipped.
        mAivAvatar?.setImageURI(data.avatarUrl)
    }

    abstract fun getLayoutId(): Int
}
