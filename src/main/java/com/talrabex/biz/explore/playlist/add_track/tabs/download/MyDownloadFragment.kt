/*
 * Download tab of the add-track screen. It reports "download" as its tab key and gets a
 * DownloadTabViewModel scoped to this fragment as its AddTrackViewModel.
 */
package com.talrabex.biz.explore.playlist.add_track.tabs.download

import androidx.lifecycle.ViewModelProviders
import com.talrabex.biz.explore.playlist.add_track.tabs.AddTrackViewModel
import com.talrabex.biz.explore.playlist.add_track.tabs.BaseTabFragment
import com.talrabex.common.tea.Page

internal class MyDownloadFragment : BaseTabFragment(Page("add_track_my_download")) {

    override fun getDispatchExitAnimationEnd() = tabKey

    private val tabKey = "download"

    override fun createDefaultAnimator(): AddTrackViewModel {
        return ViewModelProviders.of(this).get(DownloadTabViewModel::class.java)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
