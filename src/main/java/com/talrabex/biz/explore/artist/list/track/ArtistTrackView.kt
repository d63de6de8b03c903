/*
 * Track row view built on BaseTrackView with its own layout, adding a collect control and a more
 * icon. initViews looks up both extra views, bindData draws a full ArtistTrackData, and
 * bindPayload applies only the fields an ArtistTrackPayload marks as changed. Both binds must stay
 * in step whenever a field is added.
 */
package com.talrabex.biz.explore.artist.list.track

import android.content.Context
import android.util.AttributeSet
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.explore.R
import com.talrabex.common.arch.widget.collect.CollectView
import com.talrabex.common.arch.widget.track.BaseTrackView
import com.talrabex.common.arch.widget.track.TrackPayload
import com.talrabex.common.ui.iconfont.IconFontView

class ArtistTrackView: BaseTrackView<ArtistTrackData> {

    constructor(context: Context): super(context)
    constructor(context: Context, attrs: AttributeSet?): super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int): super(context, attrs, defStyle)

    override fun getLayoutId(): Int {
        return R.layout.explore_artist_track
    }

    /**
     * Both stay null until initViews runs. Every use goes through a safe call, so a missing view
     * just skips that part of the bind.
     */
    var cvCollect: CollectView? = null
    var ifvTrackMore: IconFontView? = null


    override fun initViews() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, quickRedirect, false, 2150).isSupported) return
        super.initViews()
        cvCollect = findViewById(R.id.explore_cl_collect)
        ifvTrackMore = findViewById(R.id.explore_ifv_more)
    }

    override fun bindData(data: ArtistTrackData) {
        if (PatchProxy.proxy(arrayOf<Any>(data), this, quickRedirect, false, 2152).isSupported) return
        super.bindData(data)

        mTvTitle?.setTextColor(data.titleColor)
        mTvSubTitle?.setTextColor(data.subTitleColor)

        cvCollect?.run {
            setAlpha(data.contentAlpha)
            setAnimationEnabled(data.collected)
            bind(data.collectViewData)
        }
    }

    override fun bindPayload(payload: TrackPayload) {
        if (PatchProxy.proxy(arrayOf<Any>(payload), this, quickRedirect, false, 2154).isSupported) return
        // Payloads of other types are dropped before the base bind. Each non-null field is a
        // changed value and is applied, while null fields keep the current view state.
        if (payload !is ArtistTrackData.ArtistTrackPayload) return
        super.bindPayload(payload)

        payload.titleColor?.let {
            mTvTitle?.setTextColor(it)
        }

        payload.subTitleColor?.let {
            mTvSubTitle?.setTextColor(it)
        }

        payload.subTitle?.let {
            mTvSubTitle?.setText(it)
        }

        payload.collectViewData?.let {
            cvCollect?.bind(it)
        }

        payload.collected?.let {
            cvCollect?.setAnimationEnabled(it)
        }
    }

    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }

}
