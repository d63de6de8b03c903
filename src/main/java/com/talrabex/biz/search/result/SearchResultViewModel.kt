/*
 * Base view model for one search result tab, generic over the result entity and its view data.
 * Subclasses implement startSearch. The base forwards show and hide, refresh, load-more,
 * state-view clicks, enter method and search updates to entityController, and each of these is
 * skipped while entityController is null. When the model is cleared, entityView is released.
 */
package com.talrabex.biz.search.result

import com.talrabex.biz.search.result.callback.SearchSubPage
import com.talrabex.biz.search.result.entity_controller.SearchResultHolderData
import com.talrabex.biz.search.result.entity_controller.SearchResultPresenter
import com.talrabex.biz.search.result.entity_controller.SearchResultSnapshot
import com.talrabex.biz.search.result.event.EnterMethod
import com.talrabex.biz.search.result.net.data.SearchMethod
import com.talrabex.common.arch.load.LoadState
import com.talrabex.common.arch.load.view.OnStateViewClickListener
import com.talrabex.common.arch.page.BaseViewModel
import com.talrabex.common.arch.page.MainThreadLiveData
import com.talrabex.common.tea.EventContext
import com.talrabex.common.ui.e2v.Entity2ViewDataController
import com.talrabex.common.ui.refresh.RefreshListener
import com.scwang.smartrefresh.layout.api.RefreshLayout

abstract class SearchResultViewModel<ResultEntity : SearchResultSnapshot, ResultViewData : SearchResultHolderData> :
    BaseViewModel(),
    SearchSubPage,
    OnStateViewClickListener,
    RefreshListener {

    /**
     * Every parameter is nullable because the values come from fragment arguments that may be
     * absent.
     */
    abstract fun startSearch(
        query: String?,
        searchMethod: SearchMethod?,
        searchSessionId: String?,
        enterMethod: EnterMethod?,
        eventContext: EventContext?
    )

    var entityController: SearchResultPresenter<ResultEntity>? = null
    /**
     * Converts ResultEntity into ResultViewData; release is the only call this class makes on it.
     */
    var entityView: Entity2ViewDataController<ResultEntity, ResultViewData>? = null

    val viewData = MainThreadLiveData<ResultViewData>()

    override fun onHide() {
        entityController?.onHide()
    }

    override fun onShow() {
        entityController?.onShow()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        entityController?.onRefresh(refreshLayout)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        entityController?.onLoadMore(refreshLayout)
    }

    override fun onStateViewClick(state: LoadState) {
        entityController?.onStateViewClick(state)
    }

    /**
     * 更新搜索条件
     */
    override fun updateSearch(
        query: String,
        searchMethod: SearchMethod,
        searchSessionId: String,
        enterMethod: EnterMethod?
    ) {
        // enterMethod may be null and is passed through unchanged.
        entityController?.updateSearch(query, searchMethod, searchSessionId, enterMethod)
    }

    override fun setEnterMethod(method: EnterMethod) {
        entityController?.setEnterMethod(method)
    }

    /**
     * Only entityView is released here; entityController gets no cleanup call from this class.
     */
    override fun onCleared() {
        entityView?.release()
        super.onCleared()
    }
}
