/*
 * Manage page for recently played tracks, built on BaseTrackManageFragment. It supplies the view
 * model, the empty-state view, the batch actions and the deletion step. createViewModel gets a
 * HistoryManageViewModel scoped to this fragment and keeps a reference to it. deleteTracks later
 * uses that reference to remove the selected tracks from history. The companion opens this page
 * through a Navigator action.
 */
package com.talrabex.biz.me.tab.history.manage

import androidx.lifecycle.ViewModelProviders
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.me.R
import com.talrabex.common.arch.db.entity.Track
import com.talrabex.common.arch.load.view.DefaultStateViewFactory
import com.talrabex.common.arch.load.view.StateViewFactory
import com.talrabex.common.arch.navigation.Navigator
import com.talrabex.common.arch.tea.PageRegistry
import com.talrabex.common.arch.track_manage.BaseTrackManageFragment
import com.talrabex.common.arch.track_manage.TrackManageViewModel
import com.talrabex.common.arch.track_manage.action.TrackAction
import com.talrabex.common.arch.track_manage.action.TrackActions

/**
 * 最近播放管理页
 */
class HistoryManageFragment : BaseTrackManageFragment(PageRegistry.historyManage) {
    /**
     * Null until createViewModel runs; deleteTracks does nothing while it is still null.
     */
    private var viewModel: HistoryManageViewModel? = null

    override fun createViewModel(): TrackManageViewModel {
        // A supported proxy result is returned as the view model, and the field below is then
        // never set.
        val result = PatchProxy.proxy(arrayOf<Any>(), this, quickRedirect, false, 6237)
        if (result.isSupported) {
            return result.result as TrackManageViewModel
        }
        // ViewModelProviders.of(this) scopes the model to this fragment, so later calls while the
        // fragment lives return the same instance.
        val temp = ViewModelProviders.of(this).get(HistoryManageViewModel::class.java)
        viewModel = temp
        return temp
    }

    override fun createStateViewFactory(): StateViewFactory {
        val result = PatchProxy.proxy(arrayOf<Any>(), this, quickRedirect, false, 6241)
        if (result.isSupported) {
            return result.result as StateViewFactory
        }
        // The empty list shows the string resource me_history_manage_empty.
        return DefaultStateViewFactory(R.string.me_history_manage_empty)
    }

    override fun getTrackActions(): List<TrackAction> {
        val result = PatchProxy.proxy(arrayOf<Any>(), this, quickRedirect, false, 6239)
        if (result.isSupported) {
            return result.result as List<TrackAction>
        }
        // The batch actions are download, add to playlist and delete, in that order.
        return listOf(
            TrackActions.download(),
            TrackActions.addToPlaylist(),
            TrackActions.delete()
        )
    }

    override fun onDestroyView() {
        val result = PatchProxy.proxy(arrayOf<Any>(), this, quickRedirect, false, 6240)
        if (result.isSupported) {
            return
        }
        // Only the base teardown runs; the viewModel reference is kept.
        super.onDestroyView()
    }

    override fun deleteTracks(selectedList: List<Track>) {
        val result = PatchProxy.proxy(
            arrayOf<Any>(selectedList), this, quickRedirect, false, 6235
        )
        if (result.isSupported) {
            return
        }
        // Selected tracks go to the view model, which deletes them from history by id and then
        // calls reset().
        viewModel?.onDownloadStatesChanged(selectedList)
    }

    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null

        /**
         * Static entry point, so the proxy receives the companion object rather than a fragment
         * instance.
         */
        fun navigateToHistoryManage(navigator: Navigator) {
            val result = PatchProxy.proxy(
                arrayOf(navigator), this, quickRedirect, false, 6234
            )
            if (result.isSupported) {
                return
            }
            // Navigates by the action id me_action_to_history_manage, so the current destination
            // must define that action.
            navigator.navigate(R.id.me_action_to_history_manage)
        }
    }
}
