/*
 * Connects the search history views to their data. setup builds a load-state binder and a list
 * binder from views under one root, and bindData hands each HistoryListState to both. setup must
 * run before bindData, because until then both binders are null and bindData's safe calls do
 * nothing. Every method first passes its arguments and a fixed id to PatchProxy along with
 * quickRedirect. When the result reports isSupported, the method returns at once without running
 * its own body.
 */
package com.talrabex.biz.search.history.history_delegate.view_controller

import android.view.View
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.search.history.history_delegate.data.HistoryListState
import com.talrabex.biz.search.history.history_delegate.view_controller.a.LoadStateBinder
import com.talrabex.biz.search.history.history_delegate.view_controller.a.LoadStateBinderImpl
import com.talrabex.biz.search.history.history_delegate.view_controller.recycler_view.HistoryDataBinder
import com.talrabex.biz.search.history.history_delegate.view_controller.recycler_view.HistoryListBinder
import com.talrabex.biz.search.history.history_delegate.view_controller.recycler_view.HistoryListView
import com.talrabex.biz.search.history.history_delegate.view_controller.recycler_view.HistoryListener

class HistoryViewController : HistoryDataBinder {
    companion object {
        /**
         * Static field shared by all instances; it stays null until code elsewhere assigns it.
         */
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Both binders are created only in setup, and calling setup again replaces them.
     */
    private var stateBinder: LoadStateBinder? = null
    private var listBinder: HistoryListBinder? = null

    fun setup(rootView: View, listener: HistoryListener) {
        if (PatchProxy.proxy(arrayOf(rootView, listener), this, quickRedirect, false, 13462).isSupported) {
            return
        }
        initViews(rootView, listener)
    }

    private fun initViews(rootView: View, listener: HistoryListener) {
        if (PatchProxy.proxy(arrayOf(rootView, listener), this, quickRedirect, false, 13461).isSupported) {
            return
        }
        // Neither call passes data to the other; each binder finds its own views under the same
        // rootView.
        initLoadStateBinder(rootView)
        initListBinder(rootView, listener)
    }

    private fun initLoadStateBinder(rootView: View) {
        if (PatchProxy.proxy(arrayOf(rootView), this, quickRedirect, false, 13460).isSupported) {
            return
        }
        val stateBinder = LoadStateBinderImpl()
        stateBinder.setup(rootView)
        this.stateBinder = stateBinder
    }

    private fun initListBinder(rootView: View, listener: HistoryListener) {
        if (PatchProxy.proxy(arrayOf(rootView, listener), this, quickRedirect, false, 13464).isSupported) {
            return
        }
        val binder = HistoryListView()
        binder.setup(rootView, listener)
        this.listBinder = binder
    }

    override fun bindData(historyViewData: HistoryListState) {
        if (PatchProxy.proxy(arrayOf(historyViewData), this, quickRedirect, false, 13463).isSupported) {
            return
        }
        // The list gets its items before the state view gets the load state, and a null binder
        // simply skips its part.
        listBinder?.bindItems(historyViewData.holderDataList)
        stateBinder?.setLoadState(historyViewData.loadState)
    }
}
