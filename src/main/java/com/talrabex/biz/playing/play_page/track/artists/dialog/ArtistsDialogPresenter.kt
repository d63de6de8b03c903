/*
 * Drives the artists dialog: it takes the artist list from the dialog's arguments, shows it in a
 * vertical RecyclerView and reacts to taps. The order of the lifecycle steps matters.
 * restoreArtists fills the list, then onViewBound attaches the adapter. onViewReady hands the list
 * to the view model, and onDataReady observes the view model's result and pushes each non-null
 * list into the adapter. An item tap closes the dialog and opens the artist page through the host
 * fragment. A collect tap goes through AccountManager to the view model.
 */
package com.talrabex.biz.playing.play_page.track.artists.dialog

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talrabex.biz.explore.ExploreServiceHolder
import com.talrabex.biz.playing.R as PlayingResources
import com.talrabex.biz.playing.play_page.track.artists.dialog.adapter.ArtistActionListener
import com.talrabex.biz.playing.play_page.track.artists.dialog.adapter.ArtistAdapter
import com.talrabex.common.account.AccountManager
import com.talrabex.common.arch.db.entity.Artist
import com.talrabex.common.arch.navigation.getNavigator
import com.talrabex.common.arch.page.fragment.BaseFragment
import com.talrabex.common.arch.page.fragment.dialog.BaseDialogFragment
import com.talrabex.common.arch.page.fragment.dialog.DialogPage
import com.talrabex.common.arch.tea.event.GroupClickEvent
import com.talrabex.common.arch.tea.withParentContext
import com.talrabex.common.arch.util.observeNotNull
import com.talrabex.common.tea.logger.getLogger

class ArtistsDialogPresenter(dialogFragment: BaseDialogFragment,
                             private var hostFragment: BaseFragment?)
    : DialogPage<ArtistsDialogViewModel>(ArtistsDialogViewModel::class.java, dialogFragment) {

    private val artists = ArrayList<Artist>()

    private var recyclerView: RecyclerView? = null

    /**
     * This is built on first use and handles the adapter's taps itself; the view model's own
     * ArtistActionListener methods are not wired to it.
     */
    private val adapter by lazy {
        ArtistAdapter(object : ArtistActionListener {

            override fun onItemClick(artist: Artist) {
                navigateToArtist(artist)
            }

            override fun onCollectClick(artist: Artist) {
                // The scene name falls back to an empty string when the artist has no event
                // context or scene name.
                val sceneName = artist.eventContext?.sceneName?.sceneName ?: ""
                // The view-model call is handed to AccountManager.scheduleAction as a block, so
                // AccountManager decides when it runs.
                AccountManager.instance.scheduleAction(sceneName, "group_collect_artist") {
                    viewModel?.onCollectClick(artist)
                }
            }
        })
    }

    fun restoreArtists() {
        // Returns quietly when the arguments or the list are missing, which leaves the dialog with
        // no artists.
        val bundle = dialogFragment.arguments ?: return
        val list = bundle.getParcelableArrayList<Artist>("key_artists") ?: return
        for (item in list) {
            item.withParentContext(dialogFragment.eventContext)
        }
        // This appends, so a second call would list each artist twice; the fragment calls it once,
        // in onPreCreate.
        artists.addAll(list)
    }

    override fun onViewBound(view: View) {
        super.onViewBound(view)
        initRecyclerView(view)
    }

    private fun initRecyclerView(view: View) {
        recyclerView = view.findViewById(PlayingResources.id.playing_artists)
        recyclerView?.adapter = adapter
        recyclerView?.layoutManager = LinearLayoutManager(view.context, RecyclerView.VERTICAL, false)
    }

    override fun onViewReady() {
        super.onViewReady()
        viewModel?.loadArtists(artists)
    }

    override fun onDataReady() {
        super.onDataReady()
        viewModel?.resultLiveData?.observeNotNull(dialogFragment) {
            adapter.setItems(it)
        }
    }

    private fun navigateToArtist(artist: Artist) {
        // The dialog closes first. When there is no host fragment or navigator, the page is not
        // opened, but the click is still logged.
        dialogFragment.dismiss()
        val navigator = hostFragment?.getNavigator(artist.eventContext)
        if (navigator != null) {
            ExploreServiceHolder.exploreService?.openArtistPage(navigator, artist)
        }
        artist.getLogger()?.log(GroupClickEvent())
    }
}
