/*
 * Base custom view for a track row. On construction it inflates the layout a subclass names, finds
 * the title, subtitle and cover views, then applies the shared style. bindData fills all three
 * from a TrackItem, while the single-field setters let partial updates change one value at a time.
 */
package com.talrabex.biz.playing.queue.queue.view_controller.recycler_view.view_holder.playable

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import com.talrabex.biz.playing.R
import com.talrabex.biz.playing.queue.queue.data.TrackItem
import com.talrabex.common.arch.widget.setPlaceHolderForTrack
import com.talrabex.common.image.AsyncImageView
import com.talrabex.common.ui.util.ViewUtils
import com.talrabex.common.util.ext.view.inflate

internal abstract class BasePlayableView<ViewData: TrackItem> : FrameLayout {
  var mTitleTextView: TextView? = null

  var mSubTitleTextView: TextView? = null

  var mCoverImage: AsyncImageView? = null

  fun setTitle(title: String) {
    mTitleTextView?.text = title
  }

  fun setSubTitle(subtitle: CharSequence) {
    mSubTitleTextView?.text = subtitle
  }

  fun setCoverUrl(coverUrl: String) {
    mCoverImage?.setImageURI(coverUrl)
  }

  abstract fun getLayoutId(): Int

  /**
   * Every constructor runs initView, so getLayoutId and the bindViews hooks execute while the
   * object is still being constructed.
   */
  constructor(context: Context) : super(context) {
    initView()
  }

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    initView()
  }

  constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
    initView()
  }

  private fun initView() {
    this.inflate(getLayoutId(), true)
    bindViews()
  }

  /**
   * Views are looked up first and styled last, so applyStyle sees the complete inflated tree.
   */
  open fun bindViews() {
    findTitleView()
    findSubTitleView()
    initCoverImage()
    applyStyle()
  }

  open fun applyStyle() {
    ViewUtils.applyStyle(this)
  }

  open fun findTitleView() {
    mTitleTextView = findViewById(R.id.playing_dialog_playable_title)
  }

  open fun findSubTitleView() {
    mSubTitleTextView = findViewById(R.id.playing_dialog_playable_subtitle)
  }

  /**
   * The placeholder is set before any URL arrives, so an unbound row still shows a track image.
   */
  open fun initCoverImage() {
    mCoverImage = findViewById(R.id.playing_dialog_playable_cover)
    mCoverImage?.setPlaceHolderForTrack()
  }

  open fun bindData(data: ViewData) {
    mTitleTextView?.text = data.title
    mSubTitleTextView?.text = data.subtitle
    mCoverImage?.setImageURI(data.coverUrl)
  }
}
