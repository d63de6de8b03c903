/*
 * Adapts a list of BaseQueueItem entries to a RecyclerView whose rows can be dragged to reorder
 * and swiped to pin or unpin tracks. Each drag and swipe callback from the library forwards to a
 * method of this adapter. Track rows become PlayableViewHolder and hint rows become
 * LoadHintViewHolder. A touch on a track row's drag icon starts a drag and blocks swiping. A swipe
 * anywhere else produces an action that later looks up the TrackItem at the swiped position and
 * sets its pinned flag.
 */
package com.talrabex.biz.playing.queue.queue.view_controller.recycler_view

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultAction
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultActionDefault
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultActionMoveToSwipedDirection
import com.talrabex.biz.playing.queue.queue.data.BaseQueueItem
import com.talrabex.biz.playing.queue.queue.data.QueueViewType
import com.talrabex.biz.playing.queue.queue.data.TrackItem
import com.talrabex.biz.playing.queue.queue.view_controller.recycler_view.adapter.HolderDataAdapter
import com.talrabex.biz.playing.queue.queue.view_controller.recycler_view.view_holder.QueueViewHolder
import com.talrabex.biz.playing.queue.queue.view_controller.recycler_view.view_holder.hint.LoadHintViewHolder
import com.talrabex.biz.playing.queue.queue.view_controller.recycler_view.view_holder.playable.PlayableView
import com.talrabex.biz.playing.queue.queue.view_controller.recycler_view.view_holder.playable.PlayableViewHolder
import com.talrabex.common.logger.LazyLogger
import com.ss.android.agilelogger.ALog

class QueueAdapter(private val mListener: QueueListener) : HolderDataAdapter<BaseQueueItem, QueueViewHolder>() {
    /**
     * Dragging is limited to the span from the first track row to the last; see findTrackBounds.
     */
    override fun onGetItemDraggableRange(p0: QueueViewHolder, p1: Int): ItemDraggableRange {
        return findTrackBounds(p0, p1)
    }

    override fun onSetSwipeBackground(p0: QueueViewHolder, p1: Int, p2: Int) {
        onHolderReset(p0, p1, p2)
    }

    override fun onSwipeItemStarted(p0: QueueViewHolder, p1: Int) {
        onHolderDetached(p0, p1)
    }

    override fun onCreateViewHolder(p0: ViewGroup, p1: Int): RecyclerView.ViewHolder {
        return createQueueViewHolder(p0, p1)
    }

    init {
        // enable stable ids
        setHasStableIds(true)
    }

    /**
     * A drag may start only when the touch lands on the drag icon of a track row.
     */
    override fun onCheckCanStartDrag(p0: QueueViewHolder, p1: Int, p2: Int, p3: Int): Boolean {
        return isSwipeHitOnButton(p0, p1, p2, p3)
    }

    override fun onSwipeItem(p0: QueueViewHolder, p1: Int, p2: Int): SwipeResultAction? {
        return createSwipeAction(p0, p1, p2)
    }

    override fun onGetSwipeReactionType(p0: QueueViewHolder, p1: Int, p2: Int, p3: Int): Int {
        return getSwipeFlags(p0, p1, p2, p3)
    }

    override fun onItemDragStarted(p0: Int) {

    }

    /**
     * Any target inside the draggable range is accepted, with no further check.
     */
    override fun onCheckCanDrop(p0: Int, p1: Int): Boolean {
        return true
    }

    /**
     * This method only logs the move, and only at debug level; items is not reordered here.
     */
    override fun onMoveItem(fromPosition: Int, toPosition: Int) {
        if (LazyLogger.logLevel <= LazyLogger.LogLevel.DEBUG) {
            if (!LazyLogger.isInitialized()) {
                LazyLogger.initialize()
            }
            ALog.d(
                LazyLogger.formatTag("QueueAdapter"),
                "onMoveItem(fromPosition = $fromPosition, toPosition = $toPosition)"
            )
        }
    }

    override fun onItemDragFinished(p0: Int, p1: Int, p2: Boolean) {

    }

    /**
     * Track ids add the hash codes of playableId and coverUrl as an Int, so the sum can wrap. The
     * result is then widened to Long, and the hash of queueViewType is added. Other items use the
     * hash of their Int view type, which is the number itself, so all non-track items of one type
     * share an id. A position outside items gives 0, and every successful call logs at error
     * level.
     */
    override fun getItemId(position: Int): Long {
        val item = items.getOrNull(position)
        if (item != null) {
            return if (item is TrackItem) {
                (item.playableId.hashCode() + item.coverUrl.hashCode()).toLong() +
                        item.queueViewType.hashCode()
            } else {
                item.getViewType().hashCode().toLong()
            }.also {
                val tag = LazyLogger.formatTag("QueueAdapter")
                if (LazyLogger.logLevel <= LazyLogger.LogLevel.ERROR) {
                    if (!LazyLogger.isInitialized()) {
                        LazyLogger.initialize()
                    }
                    ALog.e(
                        LazyLogger.formatTag(tag),
                        "getItemId, position: $position, title: ${(item as? TrackItem)?.title} itemId: $it "
                    )
                }
            }
        } else return 0L
    }

    /**
     * viewType is matched against QueueViewType ordinals. Track rows get a full-width PlayableView
     * wired to mListener and return at once. Any other number throws.
     */
    open fun createQueueViewHolder(parent: ViewGroup, viewType: Int): QueueViewHolder {
        val holder = when (viewType) {
            QueueViewType.TRACK.ordinal -> {
                val view = PlayableView(parent.context).apply {
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    isClickable = true
                }
                return PlayableViewHolder(view, mListener)
            }
            QueueViewType.LOAD_HINT.ordinal -> LoadHintViewHolder(parent)
            else -> {
                throw IllegalArgumentException("Wrong short lyric view type: $viewType")
            }
        }
        return holder
    }

    open fun onHolderReset(holder: QueueViewHolder, position: Int, dragState: Int) {
    }

    open fun onHolderDetached(holder: QueueViewHolder, position: Int) {
    }

    open fun findTrackBounds(holder: QueueViewHolder, position: Int): ItemDraggableRange {
        // For example, items [hint, track, track, hint] give the range 1 to 2; with no tracks,
        // both indexes are -1.
        val firstItem = items.indexOfFirst { it.getViewType() == QueueViewType.TRACK.ordinal }
        val lastItem = items.indexOfLast { it.getViewType() == QueueViewType.TRACK.ordinal }
        return ItemDraggableRange(firstItem, lastItem)
    }

    /**
     * The touch point is shifted into the swipeable container's coordinates by subtracting the
     * container's left and top plus its rounded translation, and is then tested against the drag
     * icon. For example, with left 10 and translationX 20.4 (rounded to 20), x 100 becomes 70. A
     * holder that is not a PlayableViewHolder, or that lacks a container or icon, never counts as
     * a hit.
     */
    open fun isSwipeHitOnButton(holder: QueueViewHolder, position: Int, x: Int, y: Int): Boolean {
        if (holder is PlayableViewHolder) {
            val container = holder.swipeableContainerView ?: return false
            val pinView = holder.getDragIconView() ?: return false
            // Giving the icon a listener that does nothing also marks the icon clickable.
            pinView.setOnClickListener(NoOpClickListener)
            return containsPoint(
                pinView,
                x - (container.left + (container.translationX + 0.5f).toInt()),
                y - (container.top + (container.translationY + 0.5f).toInt())
            )
        }
        return false
    }

    private fun containsPoint(view: View, x: Int, y: Int): Boolean {
        // Adding 0.5 and then truncating rounds positive translations to the nearest pixel, so 3.6
        // becomes 4.
        val translationX = (view.translationX + 0.5f).toInt()
        val translationY = (view.translationY + 0.5f).toInt()

        val l: Int = view.left + translationX
        val r: Int = view.right + translationX
        val t: Int = view.top + translationY
        val b: Int = view.bottom + translationY

        // check the event x,y point is just on the view
        return if (x < l || x > r || y < t || y > b) {
            false
        } else true
    }

    open fun getSwipeFlags(
        holder: QueueViewHolder,
        position: Int,
        relativeX: Int,
        relativeY: Int
    ): Int {
        // Non-track rows and touches on the drag icon return 0. Pinned tracks get 2. Every other
        // track row gets 32770, including one whose item is missing or is not a TrackItem.
        return if (holder is PlayableViewHolder) {
            if (isSwipeHitOnButton(holder, position, relativeX, relativeY)) 0 else {
                val track = items.getOrNull(position) as? TrackItem
                if (track?.isPinned() == true) {
                    2
                } else {
                    32770
                }
            }
        } else 0
    }

    open fun createSwipeAction(
        holder: QueueViewHolder,
        position: Int,
        result: Int
    ): SwipeResultAction? {
        // Results other than 1 or 2 leave action null, so no action is returned.
        var action: SwipeResultAction? = null
        if (LazyLogger.logLevel <= LazyLogger.LogLevel.DEBUG) {
            if (!LazyLogger.isInitialized()) {
                LazyLogger.initialize()
            }
            ALog.d(LazyLogger.formatTag("QueueAdapter"), "onSwipeItem(position = $position, result = $result)")
        }
        // result 1 unpins the track, result 2 pins it
        when (result) {
            1 -> {
                action = DeselectOnSwipeAction(this, position)
            }
            2 -> {
                action = SelectOnSwipeAction(this, position)
            }
            else -> {
            }
        }
        return action
    }

    /**
     * The action keeps the position from swipe time and looks the item up only when the library
     * performs it, so it acts on whatever sits there at that moment. A missing or non-track item
     * is skipped, and an item that is already pinned is left alone.
     */
    private class SelectOnSwipeAction(private val adapter: QueueAdapter, private val position: Int) :
        SwipeResultActionMoveToSwipedDirection() {
        override fun onPerformAction() {
            val item = adapter.items.getOrNull(position) as? TrackItem ?: return
            if (!item.isPinned()) {
                item.setPinned(true)
            }
        }
    }

    /**
     * This does the same lookup as SelectOnSwipeAction but clears the pin, and it extends the
     * default result action rather than the move-to-swiped-direction one.
     */
    private class DeselectOnSwipeAction(
        private val mAdapter: QueueAdapter,
        private val position: Int
    ) : SwipeResultActionDefault() {
        override fun onPerformAction() {
            val item = mAdapter.items.getOrNull(position) as? TrackItem ?: return
            if (item.isPinned()) {
                item.setPinned(false)
            }

        }
    }

    companion object
}
