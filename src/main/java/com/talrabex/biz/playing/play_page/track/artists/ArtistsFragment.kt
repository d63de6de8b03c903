/*
 * Shows the artist names of the playing track inside a host fragment and reacts to clicks on them.
 * Playable change and bind callbacks go to ArtistsViewModel, which publishes an ArtistsUiModel
 * through artistsLiveData. onBind observes that data and bindArtists applies its text, colour and
 * click handling. A click on several artists opens a picker dialog; a click on one artist opens
 * that artist's page and logs a GroupClickEvent. onViewCreated must bind the name view before
 * models arrive, or their updates are skipped.
 */
package com.talrabex.biz.playing.play_page.track.artists

import android.view.View
import android.widget.TextView
import com.talrabex.biz.explore.ExploreServiceHolder
import com.talrabex.biz.playing.R
import com.talrabex.biz.playing.play_page.navigation.getNavigatorContext
import com.talrabex.biz.playing.play_page.track.artists.dialog.ArtistsDialogFragment
import com.talrabex.biz.playing.play_page.track.right_bottom.queue.QueueFragmentProvider
import com.talrabex.biz.playing.play_page.view.listener.PlayableListener
import com.talrabex.common.arch.db.entity.Artist
import com.talrabex.common.arch.navigation.getNavigator
import com.talrabex.common.arch.page.fragment.BaseFragment
import com.talrabex.common.arch.page.fragment.FragmentDelegate
import com.talrabex.common.arch.playable.TrackPlayable
import com.talrabex.common.arch.tea.event.GroupClickEvent
import com.talrabex.common.arch.util.observeNotNull
import com.talrabex.common.player.queue.api.IPlayable
import com.talrabex.common.tea.logger.getLogger

class ArtistsFragment(
    hostFragment: BaseFragment, private val queueHost: QueueFragmentProvider?
) : FragmentDelegate<ArtistsViewModel>(ArtistsViewModel::class.java, hostFragment),
    PlayableListener {
    /**
     * This stays null until bindViews runs, and every use is a safe call, so models that arrive
     * earlier change nothing on screen.
     */
    private var artistsNameView: TextView? = null

    override fun onViewCreated(parentView: View) {
        super.onViewCreated(parentView)
        bindViews(parentView)
    }

    private fun bindViews(view: View) {
        artistsNameView = view.findViewById(R.id.playing_artists_name)
    }

    override fun onPlayableChanged(playable: IPlayable?) {
        viewModel?.onPlayableChanged(playable)
    }

    override fun onPlayableBound(playable: IPlayable) {
        viewModel?.onPlayableBound(playable)
    }

    override fun onBind() {
        super.onBind()
        // The host fragment is passed to observeNotNull, and a null viewModel means nothing is
        // observed.
        viewModel?.artistsLiveData?.observeNotNull(hostFragment) { uiModel ->
            bindArtists(uiModel)
        }
    }

    private fun bindArtists(uiModel: ArtistsUiModel) {
        artistsNameView?.setTextColor(uiModel.textColor)
        artistsNameView?.text = uiModel.artistsName
        // The model is clickable only when the track has artists. Clearing the listener otherwise
        // stops a listener set for an earlier track from firing with stale artists.
        if (uiModel.clickable) {
            artistsNameView?.setOnClickListener {
                showArtistChoices(uiModel.artists, uiModel.trackPlayable)
            }
        } else {
            artistsNameView?.setOnClickListener(null)
        }
    }

    private fun showArtistChoices(list: List<Artist>, playable: TrackPlayable) {
        // several artists: let the user pick one from a dialog
        if (list.size > 1) {
            // The dialog needs the queue host's fragment, so a null queueHost or a missing
            // fragment makes the click do nothing.
            queueHost?.getFragment()?.let { fragment ->
                ArtistsDialogFragment.show(
                    fragment, list, playable.getNavigatorContext(hostFragment)
                )
            }
        } else {
            // This branch runs only when the list has exactly one artist. An empty list never gets
            // here, because the view model marks an empty track as not clickable.
            val artist = list.first()
            navigateToArtist(artist, playable)
            // The event is logged even when navigation found no navigator or explore service.
            sendArtistClickEvent(artist, playable)
        }
    }

    private fun navigateToArtist(artist: Artist, playable: TrackPlayable) {
        // The navigator is looked up with a context taken from the playable. If the host has no
        // navigator or the explore service is absent, no page opens.
        val localContext = playable.getNavigatorContext(hostFragment)
        hostFragment.getNavigator(localContext)?.let { navigator ->
            ExploreServiceHolder.getExploreService()?.openArtistPage(navigator, artist)
        }
    }

    private fun sendArtistClickEvent(artist: Artist?, playable: TrackPlayable) {
        if (artist == null) return
        val event = GroupClickEvent()
        event.groupId = artist.groupId()
        event.groupType = artist.groupType()
        // With no event context or logger, the event is dropped.
        playable.eventContext?.getLogger()?.log(event)
    }
}
