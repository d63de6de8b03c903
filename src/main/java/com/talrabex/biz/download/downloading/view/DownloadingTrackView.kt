/*
 * A track row view for downloading items, built on BaseTrackView with its own layout plus a
 * DownloadStateView and an action icon. initViews adds equal start and end padding and looks up
 * the two extra children. bindData lets the base bind the shared track fields and then binds the
 * state view. bindPayload writes only the non-null fields of a DownloadingTrackData.Payload, so
 * unchanged fields are left untouched.
 */
package com.talrabex.biz.download.downloading.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.download.R
import com.talrabex.common.arch.widget.track.BaseTrackView
import com.talrabex.common.arch.widget.track.TrackPayload
import com.talrabex.common.ui.iconfont.IconFontView
import com.talrabex.common.util.ext.dip2px
import com.talrabex.common.util.ext.view.setPaddingEnd
import com.talrabex.common.util.ext.view.setPaddingStart

class DownloadingTrackView : BaseTrackView<DownloadingTrackData> {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * Computed once for all instances: 10 dp converted to pixels, used for both the start and
         * end padding.
         */
        private val iconSize = dip2px(10)
    }

    private var stateView: DownloadStateView? = null

    private var ifvAction: IconFontView? = null

    /**
     * Exposes the action icon as a plain View so DownloadingTrackHolder can attach its action
     * click listener; it is null when the lookup found nothing.
     */
    val actionIcon: View?
        get() = ifvAction

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    override fun getLayoutId(): Int {
        return R.layout.download_track_view
    }

    override fun initViews() {
        if (PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 1113).isSupported) return
        super.initViews()
        setPaddingStart(iconSize)
        setPaddingEnd(iconSize)
        initLayout()
    }

    private fun initLayout() {
        if (PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 1112).isSupported) return
        // Both lookups may return null, and every later use goes through ?..
        stateView = findViewById(R.id.download_track_state)
        ifvAction = findViewById(R.id.arch_ic_track_action)
    }

    override fun bindData(data: DownloadingTrackData) {
        if (PatchProxy.proxy(arrayOf(data), this, changeQuickRedirect, false, 1116).isSupported) return
        super.bindData(data)
        stateView?.bindData(data.state)
    }

    override fun bindPayload(payload: TrackPayload) {
        if (PatchProxy.proxy(arrayOf(payload), this, changeQuickRedirect, false, 1117).isSupported) return
        // Payloads of any other TrackPayload type are dropped completely and never reach the base
        // class.
        if (payload !is DownloadingTrackData.Payload) return
        super.bindPayload(payload)
        // A null field means diff found no change, so only the changed title, subtitle and cover
        // are written to the base class's views.
        payload.title?.let {
            mTvTitle?.text = it
        }
        payload.subTitle?.let {
            mTvSubTitle?.text = it
        }
        payload.coverUrl?.let {
            mAivCover?.setImageURI(it)
        }
        // A changed state rebinds the whole DownloadStateView, which switches between progress and
        // icon when viewType differs.
        payload.state?.let {
            stateView?.bindData(it)
        }
    }
}
