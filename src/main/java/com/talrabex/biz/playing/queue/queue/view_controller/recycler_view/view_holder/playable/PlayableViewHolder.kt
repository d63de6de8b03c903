/*
 * Holder for a track row that joins PlayableView to the swipe handling and to a
 * PlayableActionListener. Construction caps the left swipe at the delete area's width. bindData
 * fills the view and gives pinned rows a half-open slide and a working delete action. bindPayloads
 * applies partial changes, and each slide update shrinks the delete area's visible range to the
 * part the container has uncovered.
 */
package com.talrabex.biz.playing.queue.queue.view_controller.recycler_view.view_holder.playable

import android.view.View
import com.talrabex.biz.playing.queue.queue.data.TrackItem
import com.talrabex.biz.playing.queue.queue.view_controller.recycler_view.view_holder.QueueViewHolder
import com.talrabex.common.logger.LazyLogger
import com.talrabex.common.ui.e2v.adapter.AdapterItem
import com.talrabex.common.ui.iconfont.IconFontView
import com.talrabex.common.util.ext.view.doOnPreDraw
import kotlin.math.abs
import kotlin.math.max

internal class PlayableViewHolder(
  private val mPlayableView: PlayableView,
  private val listener: PlayableActionListener?
) : QueueViewHolder(mPlayableView) {

  init {
    updateLayout()
  }

  /**
   * The cap needs a measured width; while that width is still zero, the method reruns itself just
   * before the next draw.
   */
  private fun updateLayout() {
    val container = mPlayableView.swipeableContainerView ?: return
    val deleteView = mPlayableView.deleteView ?: return

    val containerWidth = container.measuredWidth
    if (containerWidth == 0) {
      // 尚未测量，绘制前再计算
      container.doOnPreDraw(true) {
        updateLayout()
      }
      return
    }

    // Example: a 120 px delete area in a 600 px container gives -0.2, so the row can slide left by
    // one fifth of its width and not at all to the right.
    val containerTransMaxPercent = -deleteView.layoutParams.width.toFloat() / containerWidth
    val goneTransMaxPercent = 0f

    setMaxLeftSwipeAmount(containerTransMaxPercent)
    setMaxRightSwipeAmount(goneTransMaxPercent)
  }

  override fun bindData(position: Int, holderData: AdapterItem) {
    if (holderData !is TrackItem) {
      return
    }

    mPlayableView.bindData(holderData)

    // Pinned rows are shown with slide amount -0.5; all other rows rest at 0.
    setSwipeItemHorizontalSlideAmount(if (holderData.isPinned()) -0.5f else 0f)

    itemView.setOnClickListener {
      listener?.onItemClick(holderData.playableId, holderData.indexInRealPlayQueue, it)
    }

    itemView.setOnLongClickListener(ConsumingLongClickListener)

    // Only pinned rows get a delete action; a recycled unpinned row has any earlier listener
    // removed and stops being clickable.
    if (holderData.isPinned()) {
      mPlayableView.deleteView?.setOnClickListener {
        listener?.onDeleteClick(holderData.playableId, holderData.indexInRealPlayQueue)
      }
    } else {
      mPlayableView.deleteView?.let {
        // 取消删除按钮
        it.setOnClickListener(null)
        it.isClickable = false
      }
    }
  }

  /**
   * Returning true ends long-press handling here for every row.
   */
  private object ConsumingLongClickListener : View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {
      // 消费长按事件
      return true
    }
  }

  override fun bindPayloads(position: Int, payloads: List<Any>) {
    payloads.filterIsInstance<TrackItem.ChangePayload>().forEach { payload ->
      payload.newTitle?.let {
        mPlayableView.setTitle(it)
      }
      payload.newSubTitle?.let {
        mPlayableView.setSubTitle(it)
      }
      payload.newCoverUrl?.let {
        mPlayableView.setCoverUrl(it)
      }
      // Mirrors bindData: true gives -0.5 and false gives 0.
      payload.newIsSwipingLeft?.let {
        setSwipeItemHorizontalSlideAmount(if (it) {
          -0.5f
        } else {
          0f
        })
      }
    }
  }

  override fun getSwipeableContainerView(): View {
    return mPlayableView.swipeableContainerView!!
  }

  fun getDragIconView(): IconFontView? {
    return mPlayableView.dragIconView
  }

  /**
   * Example: a delete width of 120 and a container translationX of -80 give visibleLeft 40, so the
   * range 40 to 120 shows only the right part the slide has uncovered.
   */
  override fun onSlideAmountUpdated(horizontalAmount: Float, verticalAmount: Float, isSwiping: Boolean) {
    LazyLogger.d(TAG) { "onSlideAmountUpdated, horizontalAmount: $horizontalAmount, verticalAmount: $verticalAmount, isSwiping: $isSwiping" }
    mPlayableView.deleteView?.let { deleteView ->
      val slideTranslateAbsValue = abs(getSwipeableContainerView()?.translationX ?: 0.0f)
      val deleteViewFullWidth = deleteView.width.toFloat()
      val visibleLeft = max(deleteViewFullWidth - slideTranslateAbsValue , 0.0f)
      val visibleRight = deleteViewFullWidth
      deleteView.setVisibleRange(visibleLeft, visibleRight)
    }
  }


  companion object {
    private const val TAG = "PlayableViewHolder"
  }
}
