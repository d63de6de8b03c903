/*
 * Base row view for track lists, built on ConstraintLayout. Every constructor inflates the
 * subclass's layout into this view and then runs initViews. initViews looks up the title,
 * subtitle, VIP and cover views by fixed ids, gives the cover a placeholder and applies ViewUtils
 * behavior. bindData then fills a full row, while bindPayload updates only what a partial refresh
 * carries. Views whose ids are absent from the layout stay null, and every use of them is a safe
 * call.
 */
package com.talrabex.common.arch.widget.track

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.common.arch.R
import com.talrabex.common.arch.widget.setPlaceHolderForTrack
import com.talrabex.common.image.AsyncImageView
import com.talrabex.common.ui.util.ViewUtils
import com.talrabex.common.util.ext.view.inflate

/**
 * 一般的Track列表项
 */
abstract class BaseTrackView<ViewData : TrackData> : ConstraintLayout {
    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Called from the constructor, before a subclass's own property initializers run, so an
     * override should return a constant layout resource.
     */
    abstract fun getLayoutId(): Int
    var mTvTitle: TextView? = null
    var mTvSubTitle: TextView? = null
    var mTvVipDescription: TextView? = null
    var mTvSubscribeVip: TextView? = null
    var mAivCover: AsyncImageView? = null
    /**
     * Last item passed to bindData; it is null until the first bind, and bindPayload does not
     * change it.
     */
    var mData: ViewData? = null

    constructor(context: Context) : super(context) {
        initLayout()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initLayout()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        initLayout()
    }

    private fun initLayout() {
        if (PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 17549).isSupported) {
            return
        }
        // Inflation comes first because the lookups in initViews search the views it creates.
        inflate(this@BaseTrackView, getLayoutId(), true)
        initViews()
    }

    /**
     * Overrides should call super so the shared view fields are assigned before they are used.
     */
    open fun initViews() {
        if (PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 17547).isSupported) {
            return
        }
        bindTitleView()
        bindSubTitleView()
        bindVipViews()
        bindCoverView()
        // Runs last, once all view fields are assigned.
        initBehavior()
    }

    open fun initBehavior() {
        if (PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 17552).isSupported) {
            return
        }
        ViewUtils.applyBehavior(this)
    }

    private fun bindTitleView() {
        if (PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 17551).isSupported) {
            return
        }
        mTvTitle = findViewById(R.id.arch_tv_track_title)

    }

    private fun bindSubTitleView() {
        if (PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 17553).isSupported) {
            return
        }
        mTvSubTitle = findViewById(R.id.arch_tv_track_subtitle)
    }


    private fun bindVipViews() {
        if (PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 17555).isSupported) {
            return
        }
        mTvVipDescription = findViewById(R.id.arch_tv_track_vip_description)
        mTvSubscribeVip = findViewById(R.id.arch_tv_track_vip_subscribe)
    }


    private fun bindCoverView() {
        if (PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 17556).isSupported) {
            return
        }
        mAivCover = findViewById(R.id.arch_aiv_track_cover)
        mAivCover?.setPlaceHolderForTrack()
    }

    open fun bindData(data: ViewData) {
        if (PatchProxy.proxy(arrayOf<Any?>(data), this, quickRedirect, false, 17554).isSupported) {
            return
        }
        mTvTitle?.text = data.title
        mTvSubTitle?.text = data.subTitle
        mAivCover?.setImageURI(data.coverUrl)

        this.mData = data
        // Alpha is applied to the cover only; the title and subtitle keep full opacity.
        mAivCover?.alpha = data.contentAlpha
    }

    open fun bindPayload(payload: TrackPayload) {
        if (PatchProxy.proxy(arrayOf(payload), this, quickRedirect, false, 17557).isSupported) {
            return
        }
        val contentAlpha = payload.contentAlpha
        // A null value means the payload leaves alpha unchanged.
        if (contentAlpha != null) {
            mAivCover?.alpha = contentAlpha
        }
    }

}
