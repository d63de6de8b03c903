/*
 * Binds a result page's views: the constructor attaches a list holder, a load-state controller and
 * a pull-to-refresh control to the same parent view. Each call to bind pushes one AllResultEntity
 * into all three.
 */
package com.talrabex.biz.search.result.all.view

import android.view.View
import com.talrabex.biz.search.result.all.AllView
import com.talrabex.biz.search.result.all.view2.AllResultEntity
import com.talrabex.biz.search.result.loadstate.LoadStateController
import com.talrabex.biz.search.result.loadstate.LoadStateListener
import com.talrabex.common.ui.refresh.RefreshControl
import com.talrabex.common.ui.refresh.RefreshPresenter

class AllResultBinder(parent: View, listener: AllView) {
    private var resultView: LoadStateListener? = null
    private var listHolder: AllResultListHolder? = null
    private var refreshView: RefreshControl? = null
    init {
        bindViews(parent, listener)
    }

    private fun bindViews(parent: View, listener: AllView) {
        listHolder = AllResultListHolder(parent, listener)

        // 请求结果
        resultView = LoadStateController().also {
            it.bindLoadState(parent, listener)
        }

        // 下拉刷新
        refreshView = RefreshPresenter().also {
            it.bind(parent)
        }
    }

    fun bind(data: AllResultEntity) {
        // Any refresh in progress ends when new data arrives, and pull-to-refresh stays enabled
        // only while data.hasMore is true.
        refreshView?.stopRefreshing()
        refreshView?.setRefreshEnabled(data.hasMore)
        // The load state is updated before the list is replaced.
        resultView?.onLoadStateChanged(data.loadState)
        listHolder?.submitData(data.holderDataList)
    }
}
