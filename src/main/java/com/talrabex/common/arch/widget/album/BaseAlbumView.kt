/*
 * FrameLayout base for album views. Every constructor inflates the layout from getLayoutId into
 * this view and then runs initViews. initViews looks up the cover, title and subtitle views by
 * fixed ids and then applies the shared style. Later, bindData copies a ViewData's three strings
 * into whichever of those views were found. Each method first consults PatchProxy with the
 * companion's patchRedirect and returns early if it reports isSupported. getLayoutId, initViews
 * and applyStyle run from this class's constructor, before a subclass's own property initializers.
 * Overrides therefore must not rely on subclass fields.
 */
package com.talrabex.common.arch.widget.album

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.common.arch.R
import com.talrabex.common.arch.widget.setPlaceHolderForAlbum
import com.talrabex.common.image.AsyncImageView
import com.talrabex.common.ui.util.ViewUtils
import com.talrabex.common.util.ext.view.inflate

/**
 * 集合几组件
 * @property mAivCover AsyncImageView?
 * @property mTvTitle TextView?
 * @property mTvSubtitle TextView?
 */
abstract class BaseAlbumView<ViewData : AlbumViewData> : FrameLayout {
    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    /**
     * These stay null until initViews runs, and remain null if the layout lacks the matching id;
     * bindData's safe calls rely on that.
     */
    var mAivCover: AsyncImageView? = null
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
        if (PatchProxy.proxy(emptyArray(), this, patchRedirect, false, 17341).isSupported) {
            return
        }
        // Attaches to this FrameLayout, so the layout's views become its children and findViewById
        // can reach them.
        inflate(this, getLayoutId(), true)
        initViews()
    }

    open fun initViews() {
        if (PatchProxy.proxy(emptyArray(), this, patchRedirect, false, 17337).isSupported) {
            return
        }
        findCoverView()
        findTitleView()
        findSubtitleView()
        // Styling runs after all three lookups, so an override of applyStyle can already use the
        // found views.
        applyStyle()
    }

    private fun findCoverView() {
        if (PatchProxy.proxy(emptyArray(), this, patchRedirect, false, 17346).isSupported) {
            return
        }
        mAivCover = findViewById(R.id.arch_aiv_album_cover_picture)
        mAivCover?.run {
            // The placeholder is set at lookup time, so the cover shows it until bindData supplies
            // a URL.
            setPlaceHolderForAlbum()
        }
    }

    private fun findTitleView() {
        if (PatchProxy.proxy(emptyArray(), this, patchRedirect, false, 17343).isSupported) {
            return
        }
        mTvTitle = findViewById(R.id.arch_tv_album_title)
    }

    private fun findSubtitleView() {
        if (PatchProxy.proxy(emptyArray(), this, patchRedirect, false, 17344).isSupported) {
            return
        }
        mTvSubtitle = findViewById(R.id.arch_tv_album_subtitle)
    }

    open fun applyStyle() {
        if (PatchProxy.proxy(emptyArray(), this, patchRedirect, false, 17345).isSupported) {
            return
        }
        ViewUtils.applyStyle(this)
    }

    open fun bindData(data: ViewData) {
        if (PatchProxy.proxy(arrayOf<Any?>(data), this, patchRedirect, false, 17340).isSupported) {
            return
        }
        // A view missing from the layout is skipped without error, and the other fields are still
        // bound.
        mAivCover?.setImageURI(data.coverUrl)
        mTvTitle?.text = data.title
        mTvSubtitle?.text = data.subTitle
    }

    abstract fun getLayoutId(): Int
}
