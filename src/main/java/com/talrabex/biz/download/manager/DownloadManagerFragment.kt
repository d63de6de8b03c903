/*
 * Shows the download manager page as a track-management screen built on BaseTrackManageFragment,
 * with DownloadManagerViewModel as its view model. createViewModel stores the view model in a
 * field that the other overrides read, so while that field is null they skip their view-model
 * work. The view model's subtitle text is shown in the subtitle view, and selected tracks are
 * deleted through the view model. Only the delete and add-to-playlist actions are offered.
 */
package com.talrabex.biz.download.manager

import androidx.lifecycle.ViewModelProviders
import com.talrabex.biz.download.R
import com.talrabex.common.arch.db.entity.Track
import com.talrabex.common.arch.load.view.DefaultStateViewFactory
import com.talrabex.common.arch.load.view.StateViewFactory
import com.talrabex.common.arch.navigation.Navigator
import com.talrabex.common.arch.tea.PageRegistry
import com.talrabex.common.arch.track_manage.BaseTrackManageFragment
import com.talrabex.common.arch.track_manage.TrackManageViewModel
import com.talrabex.common.arch.track_manage.action.TrackActions
import com.talrabex.common.arch.track_manage.action.TrackAction
import com.talrabex.common.arch.util.observeNotNull
import com.talrabex.common.util.ext.getString4

class DownloadManagerFragment : BaseTrackManageFragment(page = PageRegistry.downloadManager) {

    private var viewModel: DownloadManagerViewModel? = null

    companion object {
        fun navigateToDownloadManager(navigator: Navigator) {
            navigator.navigate(R.id.me_action_to_download_manage)
        }
    }


    override fun observeLiveData() {
        super.observeLiveData()
        viewModel?.apply {
            // The observer is only registered if createViewModel has already set viewModel;
            // otherwise the safe call skips it.
            isTrackListEmpty()?.observeNotNull(this@DownloadManagerFragment) {
                subTitleView()?.text = it
            }
        }
    }

    override fun deleteTracks(selectedList: List<Track>) {
        viewModel?.onDownloadStatesChanged(selectedList)
    }

    override fun createViewModel(): TrackManageViewModel = ViewModelProviders.of(this)
            .get(DownloadManagerViewModel::class.java)
            .also { viewModel = it }

    override fun getTrackActions(): List<TrackAction> {
        return listOf(TrackActions.delete(), TrackActions.addToPlaylist())
    }

    override fun createStateViewFactory(): StateViewFactory {
        return DefaultStateViewFactory(R.string.me_download_manage_empty)
    }

    override fun getDeleteButtonText(selectedList: List<Track>): String {
        // Compares the number of loaded items with the selection size. With 10 loaded and 10
        // selected, the button reads delete-all; with 10 and 3, the base text is used. A null
        // count never equals the size, so it also falls back to the base text.
        val start_real_index = viewModel?.getTrackItemsLiveData()?.value?.size
        return if (start_real_index == selectedList.size) {
            getString4(R.string.me_download_manager_delete_all)
        } else {
            super.getDeleteButtonText(selectedList)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
