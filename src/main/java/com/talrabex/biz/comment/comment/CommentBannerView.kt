/*
 * Shows a comment-page banner: it inflates its layout, binds a CommentBannerInfo to a cover image
 * and a close icon, and forwards clicks and impressions to an ActionListener. Every method and
 * property getter first calls PatchProxy.proxy with its own numeric key. When the result reports
 * isSupported, the getter returns that result, or the method returns early. The click handlers and
 * reportImpression read commentDisplayInfo and mActionListener when they run. Set the listener
 * before bindData, because bindData reports the impression straight away.
 */
package com.talrabex.biz.comment.comment

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.bytedance.article.common.impression.ImpressionRelativeLayout
import com.bytedance.article.common.impression.ImpressionView
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.comment.R
import com.talrabex.biz.comment.common.info.CommentBannerInfo
import com.talrabex.common.arch.net.entity.url.CropSquare100Builder
import com.talrabex.common.image.AsyncImageView
import com.talrabex.common.ui.iconfont.IconFontView
import com.talrabex.common.ui.layout.BaseFrameLayout
import com.talrabex.common.util.ext.view.setVisibility

class CommentBannerView(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    BaseFrameLayout(context, attrs, defStyleAttr) {
    companion object {
        /**
         * Static hook passed to every PatchProxy.proxy call in this class.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Also set through setActionListener; while it is null, clicks and impressions are dropped.
     */
    var mActionListener: ActionListener? = null
    /**
     * Last value given to bindData, possibly null; the click handlers and reportImpression read it
     * at event time.
     */
    var commentDisplayInfo: CommentBannerInfo? = null
    // A getter, not a field: BaseFrameLayout's constructor reads the layout params before this
    // class's fields are set.
    private val bannerHeight get() = ViewGroup.LayoutParams.WRAP_CONTENT
    /**
     * Created lazily on the first findViewCached call.
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Width fills the parent and height wraps the banner's layout.
     */
    override val xmlLayoutParams: ViewGroup.LayoutParams get() {
        val p = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 169)
        if (p.isSupported) {
            return p.result as ViewGroup.LayoutParams
        }

        return FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bannerHeight)
    }

    /**
     * Same width and height as xmlLayoutParams.
     */
    override val selfLayoutParams: ViewGroup.LayoutParams get() {
        val p = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 171)
        if (p.isSupported) {
            return p.result as ViewGroup.LayoutParams
        }

        return FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bannerHeight)
    }

    override val layoutResId: Int get() = R.layout.comment_main_page_banner

    /**
     * Handlers are attached once and read current state when clicked, so rebinding data needs no
     * rewiring.
     */
    override fun onLayoutInflated() {
        if(PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 167).isSupported) return

        (findViewCached(R.id.closeIcon) as IconFontView?)?.setOnClickListener {
            if(PatchProxy.proxy(arrayOf(it), this, changeQuickRedirect, false, 165).isSupported) return@setOnClickListener
            // Passes null when no info has been bound.
            mActionListener?.onCloseConfirm(commentDisplayInfo?.closeConfirmationText)
        }
        (findViewCached(R.id.bannerCover) as AsyncImageView?)?.setOnClickListener {
            if(PatchProxy.proxy(arrayOf(it), this, changeQuickRedirect, false, 166).isSupported) return@setOnClickListener
            // onBannerClick fires only with bound info, but onBannerNavigate below fires even when
            // the info is null.
            commentDisplayInfo?.let { mActionListener?.onBannerClick(it) }
            mActionListener?.onBannerNavigate(commentDisplayInfo)

        }
    }

    fun bindData(info: CommentBannerInfo?) {
        if(PatchProxy.proxy(arrayOf(info), this, changeQuickRedirect, false, 174).isSupported) return

        // Stored before the null check, so binding null clears the info used by clicks while the
        // image and icon keep their old state.
        commentDisplayInfo = info
        val info = info ?: return
        (findViewCached(R.id.bannerCover) as AsyncImageView?)?.setImageURI(info.bannerUri.getFormatUri(CropSquare100Builder()))
        val canClose = info.canClose

        (findViewCached(R.id.closeIcon) as IconFontView?)?.setVisibility(canClose)
        // Every bind reports an impression, so binding the same info twice reports it twice.
        reportImpression()
    }

    fun setActionListener(actionListener: ActionListener) {
        if(PatchProxy.proxy(arrayOf(actionListener), this, changeQuickRedirect, false, 170).isSupported) return
        mActionListener = actionListener
    }

    interface ActionListener {
        fun onCloseConfirm(closeConfirmation: String?)
        fun onBannerClick(info: CommentBannerInfo)
        fun onBannerNavigate(info: CommentBannerInfo?)
        fun onBannerShown(bannerRoot: ImpressionView, info: CommentBannerInfo)
    }

    /**
     * Does nothing without bound info; bannerRoot is cast non-null, so the layout must contain it
     * as an ImpressionRelativeLayout.
     */
    fun reportImpression() {
        if(PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 173).isSupported) return
        val tmpInfo =
            commentDisplayInfo ?: return
        mActionListener?.onBannerShown(
            findViewCached(R.id.bannerRoot) as ImpressionRelativeLayout,
            tmpInfo
        )
    }

    // Looks views up once and caches them by id, including misses.
    override fun findViewCached(id: Int): View? {
        val p = PatchProxy.proxy(arrayOf(id), this, changeQuickRedirect, false, 172)
        if (p.isSupported) {
            return p.result as View?
        }
        if (viewCache == null) {
            viewCache = HashMap()
        }
        // A stored null reads the same as a missing entry, so an id that was not found is looked
        // up again on each call.
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

}
