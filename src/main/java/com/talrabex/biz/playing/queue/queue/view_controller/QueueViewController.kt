/*
 * Builds and holds the two view helpers of the queue sheet. bind sets up the recycler controller,
 * then the bottom-sheet load controller, on the same parent view. The one QueueViewListener serves
 * as both item listener and state-view click listener. renderQueue sends each QueueHolderData to
 * both helpers, and updateLoadState detaches the load controller from the sheet.
 */
package com.talrabex.biz.playing.queue.queue.view_controller

import android.view.View
import com.talrabex.biz.playing.more.bottom_view.BottomSheetProvider
import com.talrabex.biz.playing.more.sheet.SheetHost
import com.talrabex.biz.playing.queue.queue.data.QueueHolderData
import com.talrabex.biz.playing.queue.queue.view_controller.load.BottomSheetLoadController
import com.talrabex.biz.playing.queue.queue.view_controller.load.LoadStateController
import com.talrabex.biz.playing.queue.queue.view_controller.recycler_view.QueueDataListener
import com.talrabex.biz.playing.queue.queue.view_controller.recycler_view.QueueItemStateListener
import com.talrabex.biz.playing.queue.queue.view_controller.recycler_view.QueueRecyclerViewController
import com.talrabex.common.arch.load.view.OnStateViewClickListener

class QueueViewController : QueueView {

    /**
     * Null until bind runs, so renderQueue before bind does nothing.
     */
    private var recyclerViewController: QueueDataListener? = null

    private var loadController: LoadStateController? = null

    internal fun bind(
        parentView: View,
        behavior: SheetHost,
        bottomViewProvider: BottomSheetProvider,
        queueViewListener: QueueViewListener
    ) {
        setupViews(parentView, behavior, bottomViewProvider, queueViewListener)
    }

    private fun setupViews(
        view: View,
        behavior: SheetHost,
        bottomViewProvider: BottomSheetProvider?,
        queueViewListener: QueueViewListener
    ) {
        initRecyclerView(view, queueViewListener)

        // attach registers a sheet callback that stays until updateLoadState calls detach.
        initLoadController(view, behavior, bottomViewProvider, queueViewListener)
    }

    private fun initRecyclerView(
        view: View,
        listener: QueueItemStateListener
    ) {
        val controller = QueueRecyclerViewController()
        controller.setUp(view, listener)
        recyclerViewController = controller
    }

    private fun initLoadController(
        view: View,
        behavior: SheetHost,
        bottomViewProvider: BottomSheetProvider?,
        listener: OnStateViewClickListener
    ) {
        val controller = BottomSheetLoadController(behavior, bottomViewProvider, listener)
        controller.attach(view)
        loadController = controller
    }

    override fun renderQueue(queueViewData: QueueHolderData) {
        // The load state is set before the rows are submitted, both taken from the same
        // QueueHolderData.
        loadController?.setLoadState(queueViewData.loadState)
        recyclerViewController?.submitItems(queueViewData.queueHolderDataList)
    }

    override fun updateLoadState() {
        // Only removes the sheet callback; the controller is kept, so later setLoadState calls
        // still reach the view.
        loadController?.detach()
    }
}
