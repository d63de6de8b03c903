/*
 * Track row view that adds three views to the base title, subtitle and cover: a swipeable
 * container, a delete area with an adjustable visible range, and a drag icon. The holder reads
 * these through read-only properties to drive swiping and deletion.
 */
package com.talrabex.biz.playing.queue.queue.view_controller.recycler_view.view_holder.playable

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.talrabex.biz.playing.R
import com.talrabex.biz.playing.more.queue.DynamicVisibleRangeFrameLayout
import com.talrabex.biz.playing.queue.queue.data.TrackItem
import com.talrabex.common.ui.iconfont.IconFontView

internal class PlayableView : BasePlayableView<TrackItem> {
  var swipeableContainerView: View? = null
    private set

  var deleteView: DynamicVisibleRangeFrameLayout? = null
    private set

  var dragIconView: IconFontView? = null
    private set

  constructor(context: Context) : super(context)

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

  constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

  override fun getLayoutId(): Int {
    return R.layout.playing_queue_dialog_playable_view
  }

  /**
   * Base lookups and styling run first, then this row's extra views are found.
   */
  override fun bindViews() {
    super.bindViews()
    initView()
    findDeleteView()
    initDragIcon()
  }

  private fun initView() {
    swipeableContainerView = findViewById(R.id.playing_dialog_swipeable_container)
  }

  private fun findDeleteView() {
    deleteView = findViewById(R.id.playing_dialog_playable_delete)
  }

  private fun initDragIcon() {
    dragIconView = findViewById(R.id.playing_dialog_playable_drag_icon)
    // 点击时给拖拽图标打上标记
    dragIconView?.setOnClickListener(ClickTagSetter)
  }

  /**
   * It holds no state, so one instance serves every row; it only sets the clicked view's tag to
   * true and never clears it.
   */
  private object ClickTagSetter : View.OnClickListener {
    override fun onClick(view: View) {
      view.setTag(true)
    }
  }
}
