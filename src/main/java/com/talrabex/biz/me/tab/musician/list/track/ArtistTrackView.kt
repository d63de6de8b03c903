/*
 * Draws one track row on top of the base track view, adding a collect control and a more button. A
 * full bind sets title and subtitle colors plus the collect control's alpha, animation and state.
 * A payload bind touches only the fields that are non-null, so unchanged parts are not redrawn.
 * initViews looks up the two extra views, so it must run before either bind.
 */
package com.talrabex.biz.me.tab.musician.list.track

import android.content.Context
import android.util.AttributeSet
import com.talrabex.biz.me.R
import com.talrabex.biz.me.tab.musician.list.track.TrackViewData.TrackChangePayload
import com.talrabex.common.arch.widget.collect.CollectView
import com.talrabex.common.arch.widget.track.BaseTrackView
import com.talrabex.common.arch.widget.track.TrackPayload
import com.talrabex.common.ui.iconfont.IconFontView

/**
 * 歌曲的 view
 */
class ArtistTrackView : BaseTrackView<TrackViewData> {

  constructor(context: Context) : super(context)

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

  constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

  var cvCollect: CollectView? = null

  var ifvTrackMore: IconFontView? = null

  override fun getLayoutId(): Int = R.layout.me_artist_track

  override fun initViews() {
    super.initViews()
    cvCollect = findViewById(R.id.explore_cl_collect)
    ifvTrackMore = findViewById(R.id.explore_ifv_more)
  }

  override fun bindData(data: TrackViewData) {
    super.bindData(data)

    mTvTitle?.setTextColor(data.titleColor)
    mTvSubTitle?.setTextColor(data.subTitleColor)

    cvCollect?.apply {
      alpha = data.contentAlpha
      setAnimationEnabled(data.enabled)
      bind(data.collectData)
    }
  }

  override fun bindPayload(payload: TrackPayload) {
    // Payloads of any other type are dropped before the base handling runs.
    if (payload !is TrackChangePayload) return
    super.bindPayload(payload)

    payload.subTitle?.let { mTvSubTitle?.setText(it) }
    payload.titleColor?.let { mTvTitle?.setTextColor(it) }
    payload.subTitleColor?.let { mTvSubTitle?.setTextColor(it) }
    payload.collectData?.let { cvCollect?.bind(it) }
    // collected carries the changed enabled flag from changePayloadFrom, matching the full bind's
    // setAnimationEnabled(data.enabled).
    payload.collected?.let { cvCollect?.setAnimationEnabled(it) }
  }
}
