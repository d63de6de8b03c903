/*
 * Serves the add-track tab of recently played tracks: it gives BaseTabFragment a fixed page key,
 * reports the source name "recently" through getDispatchExitAnimationEnd, and supplies
 * RecentPlayViewModel as the view model.
 */
package com.talrabex.biz.explore.playlist.add_track.tabs.recent

import androidx.lifecycle.ViewModelProviders
import com.talrabex.biz.explore.playlist.add_track.tabs.AddTrackViewModel
import com.talrabex.biz.explore.playlist.add_track.tabs.BaseTabFragment
import com.talrabex.common.tea.Page

class RecentPlayFragment : BaseTabFragment(Page("add_track_recent_play")) {

    private val sourceName = "recently"

    override fun getDispatchExitAnimationEnd(): String {
        return sourceName
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The view model is scoped to this fragment, so the same instance, with its query, survives
     * repeated calls.
     */
    override fun createDefaultAnimator(): AddTrackViewModel {
        return ViewModelProviders.of(this).get(RecentPlayViewModel::class.java)
    }

}
