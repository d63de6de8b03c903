/*
 * Connects the queue dialog's view to QueueViewModel in both directions. When the view is bound,
 * it builds a QueueViewController whose listener forwards drag, item-click, delete and state-view
 * events to the view model. Once the view is ready, it asks the view model to refresh the queue.
 * Once data is ready, it renders each non-null queue value the view model publishes.
 */
package com.talrabex.biz.playing.queue.queue

import android.view.View
import com.talrabex.biz.playing.more.bottom_view.BottomSheetProvider
import com.talrabex.biz.playing.more.sheet.SheetHost
import com.talrabex.biz.playing.queue.queue.view_controller.QueueViewController
import com.talrabex.biz.playing.queue.queue.view_controller.QueueViewListener
import com.talrabex.common.arch.load.LoadState
import com.talrabex.common.arch.page.fragment.dialog.BaseDialogFragment
import com.talrabex.common.arch.page.fragment.dialog.DialogPage
import com.talrabex.common.arch.util.observeNotNull

class QueueListPresenter(hostFragment: BaseDialogFragment, mBehavior: SheetHost, mBottomViewProvider: BottomSheetProvider):
        DialogPage<QueueViewModel>(QueueViewModel::class.java, hostFragment) {

    /**
     * Stays null until bindViewController runs. The later hooks use safe calls, so they do nothing
     * if the view was never bound.
     */
    private var viewController: QueueViewController ?= null
    private val behavior = mBehavior
    private val bottomViewProvider = mBottomViewProvider

    override fun onViewBound(parentView: View) {
        super.onViewBound(parentView)
        bindViewController(parentView)
    }

    private fun bindViewController(parentView: View) {
        val viewController = QueueViewController().apply {
            // The listener looks up viewModel through the outer presenter each time an event
            // arrives, so an event that comes while it is null is dropped rather than kept for
            // later.
            bind(parentView, behavior, bottomViewProvider,  object: QueueViewListener {
                override fun updateItemState(
                    playableId: String,
                    fromUIIndex: Int,
                    toUIIndex: Int,
                    fromPlayerIndex: Int,
                    toPlayerIndex: Int
                ) {
                    // Both index pairs are passed through unchanged. The view model reorders its
                    // list with the UI pair and the player with the player pair.
                    this@QueueListPresenter.viewModel?.updateItemState(
                        playableId,
                        fromUIIndex,
                        toUIIndex,
                        fromPlayerIndex,
                        toPlayerIndex
                    )
                }

                override fun onItemClick(playableId: String, playerIndex: Int, itemView: View) {
                    this@QueueListPresenter.viewModel?.onItemClick(playableId, playerIndex, itemView)
                }

                override fun onDeleteClick(playableId: String, playerIndex: Int) {
                    this@QueueListPresenter.viewModel?.onDeleteClick(playableId, playerIndex)
                }

                override fun onStateViewClick(state: LoadState) {
                    this@QueueListPresenter.viewModel?.onStateViewClick(state)
                }

            })
        }
        this.viewController = viewController
    }

    override fun onViewReady() {
        super.onViewReady()
        viewModel?.refreshQueue()
    }

    override fun onDataReady() {
        super.onDataReady()
        // The observer is tied to dialogFragment's lifecycle. Each non-null QueueHolderData
        // replaces what the controller shows.
        viewModel?.queueLiveData?.observeNotNull(dialogFragment) { viewController?.renderQueue(it) }
    }

    override fun onDestroyHook() {
        // The controller's load state is updated before the base teardown runs.
        viewController?.updateLoadState()
        super.onDestroyHook()
    }
}
