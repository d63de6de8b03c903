/*
 * Download row view built on BaseTrackView with its own layout. initViews adds 10 dp of start and
 * end padding after the shared lookups and finds the more icon. bindData adds text colors to the
 * base binding, and bindPayload applies only the fields a download payload carries.
 */
package com.talrabex.common.arch.widget.track.download

import android.content.Context
import android.util.AttributeSet
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.common.arch.R
import com.talrabex.common.arch.widget.track.BaseTrackView
import com.talrabex.common.arch.widget.track.TrackPayload
import com.talrabex.common.ui.iconfont.IconFontView
import com.talrabex.common.util.ext.dip2px
import com.talrabex.common.util.ext.view.setPaddingEnd
import com.talrabex.common.util.ext.view.setPaddingStart

internal class DownloadTrackView : BaseTrackView<DownloadTrackData> {
    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null

        /**
         * Converted to pixels once, when the companion is initialized.
         */
        private val edgePadding = 10.dip2px()
    }

    var ifvMore: IconFontView? = null

    override fun getLayoutId(): Int = R.layout.arch_track_view_download

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )

    override fun initViews() {
        if (PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 17605).isSupported) {
            return
        }
        super.initViews()
        setPaddingStart(edgePadding)
        setPaddingEnd(edgePadding)
        ifvMore = findViewById(R.id.me_ic_download_track_more)
    }

    override fun bindData(data: DownloadTrackData) {
        if (PatchProxy.proxy(arrayOf(data), this, quickRedirect, false, 17606).isSupported) {
            return
        }
        // The base call sets the texts, cover and alpha; the colors follow so they apply to the
        // views it has just filled.
        super.bindData(data)
        mTvTitle?.setTextColor(data.titleColor)
        mTvSubTitle?.setTextColor(data.subTitleColor)
    }

    override fun bindPayload(payload: TrackPayload) {
        if (PatchProxy.proxy(arrayOf(payload), this, quickRedirect, false, 17610).isSupported) {
            return
        }
        // Any other payload type is ignored entirely, including its contentAlpha, because this
        // return comes before the base call.
        if (payload !is DownloadTrackData.DownloadTrackPayload) {
            return
        }

        super.bindPayload(payload)
        // Null fields keep the current subtitle and colors.
        payload.subtitle?.let {
            mTvSubTitle?.text = it
        }
        payload.subTitleColor?.let {
            mTvSubTitle?.setTextColor(it)
        }
        payload.titleColor?.let {
            mTvTitle?.setTextColor(it)
        }
    }
}
