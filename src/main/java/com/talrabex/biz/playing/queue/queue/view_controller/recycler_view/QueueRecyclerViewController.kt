/*
 * Sets up the playing-queue RecyclerView: it finds the view, builds the touch-guard, drag-drop and
 * swipe managers, installs a vertical linear layout and a wrapped QueueAdapter, sets the item
 * animator, then attaches the managers. setUp must run before submitItems has any effect, because
 * submitItems writes to the adapter that setUp creates. A completed drag between two TrackItem
 * rows is reported to the QueueItemStateListener. Clicks are forwarded to the same listener unless
 * the clicked view has no adapter position.
 */
package com.talrabex.biz.playing.queue.queue.view_controller.recycler_view

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.h6ah4i.android.widget.advrecyclerview.animator.DraggableItemAnimator
import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager
import com.h6ah4i.android.widget.advrecyclerview.swipeable.RecyclerViewSwipeManager
import com.h6ah4i.android.widget.advrecyclerview.touchguard.RecyclerViewTouchActionGuardManager
import com.talrabex.biz.playing.R as PlayingResources
import com.talrabex.biz.playing.queue.queue.data.BaseQueueItem
import com.talrabex.biz.playing.queue.queue.data.TrackItem
import com.talrabex.common.arch.util.startVibration
import com.talrabex.common.logger.LazyLogger
import com.ss.android.agilelogger.ALog

class QueueRecyclerViewController : QueueDataListener {
    private var recyclerView: RecyclerView? = null
    private var adapter: QueueAdapter? = null
    private var touchGuardManager: RecyclerViewTouchActionGuardManager? = null
    private var dragDropManager: RecyclerViewDragDropManager? = null
    private var swipeManager: RecyclerViewSwipeManager? = null

    fun setUp(parent: View, listener : QueueItemStateListener) {
        setupViews(parent, listener)
    }

    private fun setupViews(parent : View, listener : QueueItemStateListener) {
        initRecyclerView(parent, listener)
    }

    /**
     * The managers are created before setupAdapter because it wraps the adapter with the drag-drop
     * manager and then the swipe manager. They are attached last, once the wrapped adapter is in
     * place.
     */
    private fun initRecyclerView(parent : View, listener : QueueItemStateListener) {
        recyclerView = parent.findViewById(PlayingResources.id.playing_queue)
        setupTouchGuard()
        setupDragDrop(listener)
        setupSwipeManager()
        recyclerView?.layoutManager = LinearLayoutManager(parent.context, RecyclerView.VERTICAL, false)
        setupAdapter(listener)
        setupItemAnimator()
        attachManagers()
    }

    private fun setupItemAnimator() {
        val animator = DraggableItemAnimator().apply {
            // Change animations are off, so an item change rebinds in place instead of
            // cross-fading between old and new holders.
            supportsChangeAnimations = false
        }
        recyclerView?.itemAnimator = animator
    }

    private fun setupTouchGuard() {
        touchGuardManager = RecyclerViewTouchActionGuardManager().apply {
            // Vertical scroll gestures are blocked while item animations are running.
            setInterceptVerticalScrollingWhileAnimationRunning(true)
            setEnabled(true)
        }
    }

    private fun setupSwipeManager() {
        swipeManager = RecyclerViewSwipeManager()
    }

    private fun setupDragDrop(listener: QueueItemStateListener) {
        dragDropManager = RecyclerViewDragDropManager().apply {
            setInitiateOnLongPress(true)
            // A press held for 200 ms starts a drag.
            setLongPressTimeout(200)
            setDragEdgeScrollSpeed(0.5f)
            setOnItemDragEventListener(object : RecyclerViewDragDropManager.OnItemDragEventListener {

                // The vibrator is looked up once, on the first drag start, and then cached for
                // this listener. A null result is cached too, so later drags skip vibration
                // without another lookup.
                private val vibratorProvider = lazy(DragVibratorProvider)

                override fun onItemDragStarted(position: Int) {
                    val logger = LazyLogger
                    // Logging happens only at DEBUG level or lower, and the logger is initialized
                    // on demand before its tag is formatted.
                    if (logger.getLogLevel() <= LazyLogger.LogLevel.DEBUG) {
                        if (!logger.isInitialized()) {
                            logger.initialize()
                        }
                        ALog.d(logger.formatTag("QueueRecyclerViewController"), "onItemDragStarted, position: $position")
                    }
                    vibratorProvider.value?.let {
                        it.startVibration(150L)
                    }
                }

                override fun onItemDragPositionChanged(fromPosition: Int, toPosition: Int) {
                    // Do nothing
                }

                override fun onItemDragMoveDistanceUpdated(fromPosition: Int, toPosition: Int) {
                    // Do nothing
                }

                override fun onItemDragFinished(fromPosition: Int, toPosition: Int, result: Boolean) {
                    val logger = LazyLogger
                    if (logger.getLogLevel() <= LazyLogger.LogLevel.DEBUG) {
                        if (!logger.isInitialized()) {
                            logger.initialize()
                        }
                        ALog.d(
                            logger.formatTag("QueueRecyclerViewController"),
                            "onItemDragFinished, fromPosition: $fromPosition, toPosition: $toPosition, result: $result"
                        )
                    }

                    // Only a successful drop is passed on; a drag that ends with result false
                    // reports nothing.
                    if (!result) return

                    // Both positions are looked up in the adapter's current list. An out-of-range
                    // index or a row that is not a TrackItem makes getOrNull or the safe cast give
                    // null, and the method then returns silently. For example, fromPosition 5 with
                    // only 3 items reports nothing.
                    val items = adapter?.currentItems
                    val fromItem = items?.getOrNull(fromPosition) as? TrackItem ?: return
                    val toItem = items?.getOrNull(toPosition) as? TrackItem ?: return

                    // The listener receives the moved item's playableId, both view positions and
                    // each item's indexInRealPlayQueue, so it can map the move onto the real play
                    // queue.
                    listener.updateItemState(
                        fromItem.playableId,
                        fromPosition, toPosition,
                        fromItem.indexInRealPlayQueue, toItem.indexInRealPlayQueue
                    )
                }
            })
        }
    }

    private fun setupAdapter(listener : QueueListener) {
        adapter = QueueAdapter(object : QueueListener {
            override fun onItemClick(playableId: String, position: Int, view : View) {
                // NO_POSITION means the view is no longer tied to an adapter row, such as during
                // removal, and the click is dropped. A null recyclerView gives null rather than
                // NO_POSITION, so the click is still forwarded.
                val viewPosition = recyclerView?.getChildAdapterPosition(view)
                if (viewPosition == RecyclerView.NO_POSITION) {
                    return
                } else {
                    listener.onItemClick(playableId, position, view)
                }
            }

            override fun onDeleteClick(playableId: String, position: Int) {
                listener.onDeleteClick(playableId, position)
            }
        })

        // QueueAdapter is wrapped first by the drag-drop manager, and that wrapper by the swipe
        // manager; the RecyclerView gets the outer one. If either manager is null, the
        // RecyclerView's adapter is set to null.
        recyclerView?.adapter = dragDropManager?.createWrappedAdapter(adapter!!)?.let {
            swipeManager?.createWrappedAdapter(it)
        }
    }

    private fun attachManagers() {
        // Attaching is skipped entirely if the RecyclerView was not found in the parent view.
        recyclerView?.let {
            touchGuardManager?.attachRecyclerView(it)
            swipeManager?.attachRecyclerView(it)
            dragDropManager?.attachRecyclerView(it)
        }
    }

    /**
     * Replaces the whole list on the adapter. Before setUp this does nothing, because adapter is
     * still null.
     */
    override fun submitItems(holderDataList: List<BaseQueueItem>) {
        adapter?.items = holderDataList
    }

    companion object
}
