/*
 * Keeps the more-action items as live data for the menu page. loadActions creates the controller
 * on first use and passes every list it reports into actionsLiveData. onCleared releases the
 * controller.
 */
package com.talrabex.biz.playing.more.actions

import com.talrabex.biz.playing.more.actions.data.MoreActionItem
import com.talrabex.biz.playing.more.actions.menu.MoreActionsPresenter
import com.talrabex.biz.playing.more.actions.menu.ListPassthroughTransformer
import com.talrabex.common.arch.page.BaseViewModel
import com.talrabex.common.arch.page.MainThreadLiveData
import com.talrabex.common.ui.e2v.Entity2ViewDataController

class ActionsViewModel : BaseViewModel() {
    private val actionsRepository: MoreActionsPresenter =
        MoreActionsPresenter()

    val actionsLiveData: MainThreadLiveData<List<MoreActionItem>> =
        MainThreadLiveData()

    private val controller: Lazy<Entity2ViewDataController<List<MoreActionItem>,List<MoreActionItem>>> =
        lazy {
            Entity2ViewDataController(ListPassthroughTransformer(), actionsRepository)
        }

    fun loadActions() {
        // The first call builds the controller. Later calls reuse it and set the listener again.
        controller.value
            .setListener {
                actionsLiveData.update(it)
            }
    }

    override fun onCleared() {
        // If loadActions never ran, reading value here builds the controller just so it can be
        // released.
        controller.value.release()
        super.onCleared()
    }
}
