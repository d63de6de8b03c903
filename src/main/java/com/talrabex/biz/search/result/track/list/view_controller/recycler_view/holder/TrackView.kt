/*
 * Track row view built on BaseTrackView that adds a collect button, a more icon and a lyrics line
 * to the base title, subtitle and cover. initViews looks up the extra children after the base
 * setup. bindData applies a whole TrackViewData, while bindPayload applies only the fields a
 * TrackViewChangePayload carries and leaves the rest as previously bound. TrackViewHolder reaches
 * the collect and more views through the two getters to attach its own listeners. Each overridden
 * or private method returns early when PatchProxy.proxy reports isSupported.
 */
package com.talrabex.biz.search.result.track.list.view_controller.recycler_view.holder

import android.content.Context
import android.text.SpannableString
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.privacy.PrivacyServiceProvider
import com.talrabex.biz.search.SearchResources
import com.talrabex.biz.search.result.track.list.data.TrackViewData
import com.talrabex.biz.search.result.track.list.data.TrackViewData.TrackViewChangePayload
import com.talrabex.common.arch.widget.collect.CollectView
import com.talrabex.common.arch.widget.collect.CollectViewData
import com.talrabex.common.arch.widget.track.BaseTrackView
import com.talrabex.common.arch.widget.track.TrackPayload
import com.talrabex.common.ui.iconfont.IconFontView
import com.talrabex.common.util.ext.dip2px
import com.talrabex.common.util.ext.view.hide
import com.talrabex.common.util.ext.view.setMarginStart
import com.talrabex.common.util.ext.view.setVisible
import com.talrabex.common.util.ext.view.show

class TrackView : BaseTrackView<TrackViewData> {

  companion object {
    private var quickRedirect: ChangeQuickRedirect? = null
  }

  /**
   * These children are nullable and filled in by initViews. Every use goes through a safe call, so
   * a missing id leaves that feature inert instead of throwing.
   */
  private var collectView: CollectView? = null
  private var moreIconView: IconFontView? = null
  private var lyricsContainer: LinearLayout? = null
  private var lyricsView: TextView? = null

  @JvmOverloads
  constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

  @JvmOverloads
  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

  @JvmOverloads
  constructor(context: Context) : super(context)

  override fun getLayoutId(): Int {
    return SearchResources.LayoutIds.search_result_track_view
  }

  override fun initViews() {
    if (PatchProxy.proxy(arrayOf<Any?>(), this, quickRedirect, false, 14180).isSupported) {
      return
    }
    super.initViews()
    initCollectView()
    initMoreIcon()
    initLyrics()
  }

  private fun initCollectView() {
    if (PatchProxy.proxy(arrayOf<Any?>(), this, quickRedirect, false, 14186).isSupported) {
      return
    }
    collectView = findViewById(SearchResources.SearchIds.search_collect)
    // The interceptor is attached once here, so every collect click on this view goes through
    // TrackClickInterceptor.intercept.
    collectView?.addClickInterceptor(TrackClickInterceptor())
  }

  private fun initMoreIcon() {
    if (PatchProxy.proxy(arrayOf<Any?>(), this, quickRedirect, false, 14187).isSupported) {
      return
    }
    moreIconView = findViewById(SearchResources.SearchIds.search_ifv_more)
    // dip2px converts 10 dp to pixels for the current screen density, so the gap scales with the
    // display.
    moreIconView?.setMarginStart(dip2px(10))
  }

  private fun initLyrics() {
    if (PatchProxy.proxy(arrayOf<Any?>(), this, quickRedirect, false, 14179).isSupported) {
      return
    }
    lyricsContainer = findViewById(SearchResources.SearchIds.search_lyrics_container)
    lyricsView = findViewById(SearchResources.SearchIds.search_lyrics)
  }

  override fun bindData(data: TrackViewData) {
    if (PatchProxy.proxy(arrayOf<Any?>(data), this, quickRedirect, false, 14185).isSupported) {
      return
    }
    super.bindData(data)
    mAivCover?.setVisible(data.downloaded)
    bindCollectData(data.collectViewData)
    bindLyrics(data.lyric)
    setCollectAlpha(data.contentAlpha)
    mTvTitle?.setTextColor(data.playCount)
    mTvSubTitle?.setTextColor(data.duration)
    collectView?.setAnimationEnabled(data.explicit)
    lyricsView?.setTextColor(data.rank)
  }

  override fun bindPayload(payload: TrackPayload) {
    if (PatchProxy.proxy(arrayOf<Any?>(payload), this, quickRedirect, false, 14189).isSupported) {
      return
    }
    // Payloads of other TrackPayload types are ignored entirely, including by the base class,
    // because the super call comes after this check.
    if (payload !is TrackViewChangePayload) {
      return
    }
    super.bindPayload(payload)
    // Each payload field is nullable and is applied only when set, so a payload that carries just
    // a title changes only the title text.
    payload.playCount?.let { mTvTitle?.setTextColor(it) }
    payload.duration?.let { mTvSubTitle?.setTextColor(it) }
    payload.title?.let { mTvTitle?.text = it }
    payload.subTitle?.let { mTvSubTitle?.text = it }
    payload.coverUrl?.let { mAivCover?.setImageURI(it) }
    payload.collectViewData?.let { bindCollectData(it) }
    payload.lyric?.let {  }
    payload.contentAlpha?.let { setCollectAlpha(it) }
    payload.explicit?.let { collectView?.setAnimationEnabled(it) }
    payload.rank?.let { lyricsView?.setTextColor(it) }
    payload.downloaded?.let { mAivCover?.setVisible(it) }
  }

  private fun bindCollectData(collectData: CollectViewData) {
    if (PatchProxy.proxy(arrayOf<Any?>(collectData), this, quickRedirect, false, 14183).isSupported) {
      return
    }
    collectView?.bind(collectData)
  }

  private fun bindLyrics(lyric: SpannableString) {
    if (PatchProxy.proxy(arrayOf<Any?>(lyric), this, quickRedirect, false, 14188).isSupported) {
      return
    }
    // An empty lyric hides the container but still writes the text. This means no stale lyric
    // stays in the hidden view, and a later non-empty lyric only needs show() plus the new text.
    if (lyric.isEmpty()) {
      lyricsContainer?.hide()
      lyricsView?.text = lyric
    } else {
      lyricsContainer?.show()
      lyricsView?.text = lyric
    }
  }

  private fun setCollectAlpha(alpha: Float) {
    if (PatchProxy.proxy(arrayOf<Any?>(alpha), this, quickRedirect, false, 14181).isSupported) {
      return
    }
    // Alpha is set on the collect button alone; other children keep their own alpha.
    collectView?.alpha = alpha
  }

  /**
   * Exposed so the holder can attach listeners; it is null until initViews has found the view.
   */
  fun getCollectIcon() = collectView

  fun getMoreIcon() = moreIconView

  // Collect clicks are intercepted while the privacy service reports basic mode
  class TrackClickInterceptor : CollectView.ClickInterceptor {
    /**
     * A supported PatchProxy result supplies the answer directly. Otherwise, a missing privacy
     * service yields false, the same result as not being in basic mode.
     */
    override fun intercept(): Boolean {
      val result = PatchProxy.proxy(arrayOf<Any?>(), this, quickRedirect, false, 14178)
      if (result.isSupported) {
        return result.result as Boolean
      }
      return PrivacyServiceProvider.getPrivacyService()?.checkBasicMode() ?: false
    }
  }
}
