/*
 * Connects the all-results search tab to its view model and to app-wide services. bindView builds
 * an AllResultBinder wired to one shared ResultListener, and observeData pushes each non-null
 * AllResultEntity into that binder. Taps on list rows come back through ResultListener: track
 * actions go to the view model, and artist, album and playlist taps go through the host navigator
 * and the explore service, then log a SearchResultClickEvent. A view-all tap asks the registered
 * SearchTypeListener to switch type, and impressions go to the optional tracker.
 */
package com.talrabex.biz.search.result.all.delegate

import android.view.View
import com.bytedance.article.common.impression.ImpressionView
import com.talrabex.biz.explore.ExploreServiceHolder
import com.talrabex.biz.explore.menu.MenuItem
import com.talrabex.biz.privacy.PrivacyServiceProvider
import com.talrabex.biz.search.result.SearchResultVmFragment
import com.talrabex.biz.search.result.all.AllResultPresenter
import com.talrabex.biz.search.result.all.AllView
import com.talrabex.biz.search.result.all.header.ViewAllItem
import com.talrabex.biz.search.result.all.view.AllResultBinder
import com.talrabex.biz.search.result.all.view2.AllResultEntity
import com.talrabex.biz.search.result.callback.SearchTypeBinder
import com.talrabex.biz.search.result.callback.SearchTypeListener
import com.talrabex.biz.search.result.event.ResultEventContext
import com.talrabex.biz.search.result.event.SearchResultClickEvent
import com.talrabex.common.arch.db.entity.Album
import com.talrabex.common.arch.db.entity.Artist
import com.talrabex.common.arch.db.entity.Playlist
import com.talrabex.common.arch.db.entity.Track
import com.talrabex.common.arch.load.LoadState
import com.talrabex.common.arch.navigation.getNavigator
import com.talrabex.common.arch.page.fragment.BaseFragment
import com.talrabex.common.arch.util.observeNotNull
import com.talrabex.common.tea.logger.getLogger
import com.talrabex.common.tea.impression.EventImpressionListener

/**
 * When impressionTracker is null, impression callbacks are silently ignored.
 */
class AllResultDelegate(hostFragment: BaseFragment, private val impressionTracker: EventImpressionListener<ResultEventContext>?) : SearchResultVmFragment<AllResultPresenter>(hostFragment, AllResultPresenter::class.java),
        SearchTypeBinder {

    /**
     * Stays null until bindView runs, so any entity observed before then is not rendered.
     */
    private var resultBinder: AllResultBinder? = null

    /**
     * Set by registerSearchTypeListener; while null, view-all taps do nothing.
     */
    private var contentCallback: SearchTypeListener? = null

    /**
     * Lazy so each createListener call returns the same ResultListener, even if bindView runs more
     * than once.
     */
    private val listenerLazy = lazy {
        ResultListener()
    }

    override fun registerSearchTypeListener(callback: SearchTypeListener?) {
        this.contentCallback = callback
    }

    override fun bindView(parentView: View) {
        super.bindView(parentView)
        // Each call replaces the previous binder but reuses the shared listener.
        createBinder(parentView)
    }

    private fun createBinder(itemView: View) {
        resultBinder = AllResultBinder(itemView, createListener())
    }

    inner class ResultListener : AllView {

        override fun onCollectChanged(track: Track) {
            viewModel?.apply {
                this.playTrack(track)
            }
        }

        override fun onMoreClick(track: Track) {
            showTrackMenu(track)
        }

        override fun onItemClick(track: Track) {
            openTrack(track)
        }

        override fun handleImpression(impressionView: ImpressionView, eventContext: ResultEventContext) {
            impressionTracker?.trackImpression(eventContext, impressionView)
        }

        override fun onArtistClick(artist: Artist) {
            openArtist(artist)
        }

        override fun onAlbumClick(album: Album) {
            openAlbum(album)
        }

        override fun onPlaylistClick(playlist: Playlist) {
            openPlaylist(playlist)
        }

        override fun onViewAllClick(data: ViewAllItem) {
            // Passes the tapped item's type to the host so it can switch to that result tab.
            contentCallback?.onSearchTypeChanged(data.type)
        }

        override fun onStateViewClick(state: LoadState) {
            viewModel?.apply {
                onStateViewClick(state)
            }
        }
    }

    override fun observeData() {
        super.observeData()
        // hostFragment is the lifecycle owner, and null emissions never reach the binder.
        viewModel?.viewData?.observeNotNull(hostFragment) { it: AllResultEntity ->
            resultBinder?.bind(it)
        }
    }

    private fun showTrackMenu(track: Track) {
        val privacyService = PrivacyServiceProvider.getPrivacyService()
        // In basic mode the track menu is not shown at all.
        if (privacyService?.checkBasicMode() == true) return
        // The built menu is copied into a mutable list so one entry can be removed before the
        // dialog opens.
        val menuItems = MenuItem.buildTrackMenu(track).toMutableList()
        // The like entry is removed from this menu.
        menuItems.remove(MenuItem.likeMenu)
        ExploreServiceHolder.getExploreService()?.openTrackMenuDialog(hostFragment, track, null, menuItems)
    }

    private fun openTrack(track: Track) {
        val nav = hostFragment.getNavigator()
        // Without a navigator the track is neither played nor logged.
        if (nav != null) {
            viewModel?.playTrackWithNavigator(track, nav)
            // Logging is skipped when the track has no logger.
            track.getLogger()?.log(SearchResultClickEvent())
        }
    }

    private fun openArtist(artist: Artist) {
        val context = artist.context
        // The navigator is looked up with the artist's own context, and a null context is passed
        // through as is.
        val nav = hostFragment.getNavigator(context)
        if (nav != null) {
            ExploreServiceHolder.getExploreService()?.openArtistPage(nav, artist)
            context?.apply {
                getLogger().log(SearchResultClickEvent())
            }
        }
    }

    private fun openAlbum(album: Album) {
        val context = album.context
        val nav = hostFragment.getNavigator(context)
        if (nav != null) {
            // Albums open through the playlist page, keyed by the album id.
            ExploreServiceHolder.getExploreService()?.openPlaylistPage(nav, album.id)
            context?.apply {
                getLogger().log(SearchResultClickEvent())
            }
        }
    }

    private fun openPlaylist(playlist: Playlist) {
        val context = playlist.context
        val nav = hostFragment.getNavigator(context)
        if (nav != null) {
            ExploreServiceHolder.getExploreService()?.apply {
                // If the explore service or its playlist operations are null, nothing opens, but
                // the click below is still logged.
                getPlaylistOperations()?.showPlaylistDetail(nav, playlist.id)
            }
            // Logging is skipped when the playlist has no context.
            context?.apply {
                getLogger().log(SearchResultClickEvent())
            }
        }
    }

    /**
     * Returns the lazily created ResultListener shared by every binder.
     */
    private fun createListener(): AllView = listenerLazy.value
}
