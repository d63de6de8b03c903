/*
 * Serves the add-track tab that shows the user's favorite playlist: it gives BaseTabFragment a
 * fixed page key, reports the source name "collection" through getDispatchExitAnimationEnd, and
 * supplies MyFavoriteViewModel as the view model.
 */
package com.talrabex.biz.explore.playlist.add_track.tabs.favorite

import androidx.lifecycle.ViewModelProviders
import com.talrabex.biz.explore.playlist.add_track.tabs.AddTrackViewModel
import com.talrabex.biz.explore.playlist.add_track.tabs.BaseTabFragment
import com.talrabex.common.tea.Page

class MyFavoriteFragment : BaseTabFragment(Page("add_track_my_favorite")) {

    private val sourceName = "collection"

    override fun getDispatchExitAnimationEnd(): String {
        return sourceName
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * ViewModelProviders.of(this) scopes the view model to this fragment, so repeated calls return
     * the same instance while the fragment lives.
     */
    override fun createDefaultAnimator(): AddTrackViewModel {
        return ViewModelProviders.of(this).get(MyFavoriteViewModel::class.java)
    }
}
