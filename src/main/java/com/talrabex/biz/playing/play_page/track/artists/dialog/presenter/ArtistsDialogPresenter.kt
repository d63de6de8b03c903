/*
 * Drives the artists dialog: it holds the artist list, pushes it to the controller through
 * setEntity and turns collect clicks into collect or uncollect requests. setScheduler registers
 * one listener on each of two sync services and does the first load, and dispose removes both, so
 * the two calls work as a pair. When a service reports changes, the matching helper receives
 * mArtists and the changes, and the same list is set again only if the helper returns true.
 */
package com.talrabex.biz.playing.play_page.track.artists.dialog.presenter

import com.talrabex.biz.playing.play_page.track.artists.dialog.adapter.ArtistActionListener
import com.talrabex.common.arch.db.entity.Artist
import com.talrabex.common.arch.db.entity.FollowStatus
import com.talrabex.common.arch.db.entity.isCollect
import com.talrabex.common.arch.db.entity.isCollectRequesting
import com.talrabex.common.arch.sync.ArtistCollectHelper
import com.talrabex.common.arch.sync.FollowStatusChange
import com.talrabex.common.arch.sync.UserFollowHelper
import com.talrabex.common.sync.StateListener
import com.talrabex.common.ui.e2v.EntityController
import com.talrabex.common.ui.e2v.Scheduler

class ArtistsDialogPresenter(
        private val mArtists: List<Artist>
) : EntityController<List<Artist>>(), ArtistActionListener {

    /**
     * 关注状态同步
     */
    private val followStatusSyncListener = object : StateListener<FollowStatus> {
        // Collect-status changes from the artist sync service, each paired with a string key.
        override fun onStatesChanged(states: List<Pair<String, FollowStatus>>) {
            handleFollowStates(states)
        }
    }

    /**
     * 关注状态同步
     */
    private val artistsSyncListener = object : StateListener<FollowStatusChange> {
        override fun onStatesChanged(states: List<Pair<String, FollowStatusChange>>) {
            // Re-emits the list only when the follow helper reports that these changes touched it.
            if (UserFollowHelper.handleFollowStateChange(mArtists, states)) {
                setEntity(this@ArtistsDialogPresenter.mArtists)
            }
        }
    }

    override fun setScheduler(scheduler: Scheduler) {
        super.setScheduler(scheduler)
        // Either service may be null, in which case that listener is simply not registered.
        ArtistCollectHelper.getArtistSyncService()?.addListener(followStatusSyncListener)
        UserFollowHelper.getFollowService()?.addListener(artistsSyncListener)
        // First load of the rows from the list passed to the constructor.
        setEntity(this.mArtists)
    }

    override fun onItemClick(artist: Artist) {
    }

    override fun onCollectClick(artist: Artist) {
        // Ignores taps while a collect request for this artist is still pending, so repeated taps
        // do not send overlapping requests.
        if (artist.isCollectRequesting()) return
        if (artist.isCollect()) {
            ArtistCollectHelper.unCollectArtist(artist)
        } else {
            ArtistCollectHelper.collectArtist(artist)
        }
    }

    /**
     * 构建ViewData
     */
    private fun handleFollowStates(states: List<Pair<String, FollowStatus>>) {
        // Rebuilds rows only when the collect helper reports that some artist in mArtists changed.
        if (updateFollowStates(states)) {
            setEntity(this.mArtists)
        }
    }

    private fun updateFollowStates(states: List<Pair<String, FollowStatus>>): Boolean {
        return ArtistCollectHelper.handleStateChange(mArtists, states)
    }

    override fun dispose() {
        // Removes the same listener instances that setScheduler added, before the base class
        // disposes.
        ArtistCollectHelper.getArtistSyncService()?.removeListener(followStatusSyncListener)
        UserFollowHelper.getFollowService()?.removeListener(artistsSyncListener)
        super.dispose()
    }
}
