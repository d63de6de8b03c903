/*
 * Shows an artist page. setupDelegates adds the header presenter and then the list delegate, and
 * onViewCreated binds an ArtistViewModel to the artist id read from the arguments.
 * navigateToArtist opens the page with that id stored under the same key.
 */
package com.talrabex.biz.explore.artist

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProviders
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.explore.R
import com.talrabex.biz.explore.artist.header.ArtistHeaderPresenter
import com.talrabex.biz.explore.artist.list.ArtistListDelegate
import com.talrabex.common.arch.navigation.Navigator
import com.talrabex.common.arch.page.fragment.BaseDelegateFragment
import com.talrabex.common.tea.Page

class ArtistFragment :
    BaseDelegateFragment(
        Page("artist")
    ) {

    private var viewModel: ArtistViewModel? = null

    override fun getContentLayoutId(): Int = R.layout.explore_artist_list_overlap

    override fun setupDelegates() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 1909).isSupported) {
            return
        }
        addDelegate(ArtistHeaderPresenter(this))
        addDelegate(ArtistListDelegate(this))
    }

    /**
     * The view model is bound only after super.onViewCreated, so the base setup runs first.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf<Any?>(view, savedInstanceState), this, changeQuickRedirect, false, 1912).isSupported) {
            return
        }
        super.onViewCreated(view, savedInstanceState)
        initViewModel()
    }

    /**
     * Adds nothing beyond the proxy check before the base cleanup.
     */
    override fun onDestroyView() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 1914).isSupported) {
            return
        }
        super.onDestroyView()
    }

    /**
     * ViewModelProviders scopes the view model to this fragment, so repeated calls get the same
     * instance while the fragment lives, and bindArtist runs again each time. A missing artist_id
     * argument is passed on as null.
     */
    private fun initViewModel() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 1913).isSupported) {
            return
        }
        val artistId = arguments?.getString("artist_id")
        viewModel = ViewModelProviders.of(this).get<ArtistViewModel>(ArtistViewModel::class.java)
        viewModel?.bindArtist(artistId, this.getEventContext())
    }

    companion object ArtistNavigation {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * Stores artistId under "artist_id", the key initViewModel reads, and navigates along the
         * explore_action_to_artist action.
         */
        fun navigateToArtist(
            navigator: Navigator,
            artistId: String
        ) {
            if (PatchProxy.proxy(arrayOf<Any?>(navigator, artistId), this, changeQuickRedirect, false, 1908).isSupported) {
                return
            }
            val bundle = Bundle().apply {
                putString("artist_id", artistId)
            }
            navigator.navigate(R.id.explore_action_to_artist, bundle)
        }
    }
}
