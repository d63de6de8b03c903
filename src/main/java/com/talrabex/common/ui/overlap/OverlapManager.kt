/*
 * Keeps at most one overlap on screen. First, enqueue files a view into a priority-sorted pending
 * list according to its conflict strategy. Then showNextPending displays the top entry if nothing
 * is current. The listener attached at show time clears the current slot on dismiss and pulls the
 * next entry.
 */
package com.talrabex.common.ui.overlap

import com.talrabex.common.util.ext.removeLastOrNull

import java.util.Comparator
import java.util.concurrent.CopyOnWriteArrayList

/**
 * @description 一次只显示一个浮层
 * */
object OverlapManager {

    private var currentOverlap: ShowableOverlapView? = null
    private val pendingQueue = CopyOnWriteArrayList<ShowableOverlapView>()
    private val compositeListener = CompositeOverlapListener()

    fun enqueue(overlapView: ShowableOverlapView) {
        applyConflictStrategy(overlapView)

        // dispatch next from pending list
        showNextPending()
    }

    private fun applyConflictStrategy(overlapView: ShowableOverlapView) {

        // ABORT queues only when nothing is showing, WAIT always queues, and any other strategy
        // leaves the view unqueued and never shown.
        when (overlapView.getConflictStrategy()) {
            ConflictStrategy.ABORT -> {
                // another overlap is showing, drop this one
                if (currentOverlap != null) return
                addToPending(overlapView)
            }
            ConflictStrategy.WAIT -> addToPending(overlapView)
            else -> {
            }
        }
    }

    private fun addToPending(overlapView: ShowableOverlapView) {
        synchronized(pendingQueue) {
            pendingQueue.add(overlapView)

            if (pendingQueue.size > 1) {
                // A stable ascending sort by priority puts the highest at the tail, where
                // showNextPending takes from. For example, priorities 1, 3, 2 become 1, 2, 3, so 3
                // is shown next. Among equal priorities, the latest added sits last.
                pendingQueue.sortWith(PriorityComparator())
            }
        }
    }

    private fun showNextPending() {
        synchronized(pendingQueue) {
            if (currentOverlap == null && pendingQueue.isNotEmpty()) {
                pendingQueue.removeLastOrNull()?.let {
                    it.addListener(ManagerListener())
                    // This is set before show(), so an enqueue triggered during show sees a
                    // current overlap.
                    currentOverlap = it
                    it.show()

                    compositeListener.onShow(type = it.getOverlapViewType())
                }
            }
        }
    }

    private class PriorityComparator : Comparator<ShowableOverlapView> {
        override fun compare(o1: ShowableOverlapView, o2: ShowableOverlapView): Int {
            return compareValues(o1.getPriority(), o2.getPriority())
        }
    }

    private class ManagerListener : OverlapListener {
        override fun onDismiss(overlapViewType: OverlapViewType) {
            currentOverlap = null
            compositeListener.onDismiss(overlapViewType)
            showNextPending()
        }
    }
}
