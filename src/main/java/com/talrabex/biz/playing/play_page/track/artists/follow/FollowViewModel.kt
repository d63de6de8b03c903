/*
 * Turns the current track's artists into FollowState for the follow button and keeps that state
 * current. Playable events call loadArtists, which converts the track's artists and publishes a
 * state. Sync listeners registered in attachEventContext republish the same artists when a status
 * change concerns them, and onCleared unregisters those listeners. publishArtistState decides
 * visibility and pairs each artist with its collect status. followArtist is the only write path
 * and hands the artist to ArtistCollectHelper.
 */
package com.talrabex.biz.playing.play_page.track.artists.follow

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.playing.play_page.navigation.getEventContextWithHost
import com.talrabex.biz.playing.play_page.view.listener.PlayableListener
import com.talrabex.common.arch.db.entity.Artist
import com.talrabex.common.arch.db.entity.FollowStatus
import com.talrabex.common.arch.db.entity.getCollectStatus
import com.talrabex.common.arch.db.entity.isCollect
import com.talrabex.common.arch.db.entity.isSecret
import com.talrabex.common.arch.net.entity.artist.toArtist
import com.talrabex.common.arch.page.BaseViewModel
import com.talrabex.common.arch.page.MainThreadLiveData
import com.talrabex.common.arch.playable.TrackPlayable
import com.talrabex.common.arch.sync.ArtistCollectHelper
import com.talrabex.common.arch.sync.FollowStatusChange
import com.talrabex.common.arch.sync.UserFollowHelper
import com.talrabex.common.arch.tea.withParentContext
import com.talrabex.common.player.queue.api.IPlayable
import com.talrabex.common.sync.StateListener
import com.talrabex.common.tea.EventContext

class FollowViewModel : BaseViewModel(), PlayableListener {
    /**
     * Set by attachEventContext and used as the host when building each artist's parent event
     * context. It stays null until then.
     */
    private var eventContext: EventContext? = null

    /**
     * Holds the last published state. Both status handlers read its artists and track, so they do
     * nothing before the first track loads.
     */
    val followState = MainThreadLiveData<FollowState>()

    /**
     * Receives status lists from the artist sync service, where each entry pairs a string key with
     * a FollowStatus.
     */
    private val followStatusListener = object : StateListener<FollowStatus> {
        override fun onStatesChanged(states: List<Pair<String, FollowStatus>>) {
            if (PatchProxy.proxy(arrayOf(states), this, changeQuickRedirect, false, 9618).isSupported) {
                return
            }
            onFollowStatesChanged(states)
        }
    }

    private val playStatusListener = object : StateListener<FollowStatusChange> {
        override fun onStatesChanged(states: List<Pair<String, FollowStatusChange>>) {
            if (PatchProxy.proxy(arrayOf(states), this, changeQuickRedirect, false, 9619).isSupported) {
                return
            }
            onSyncStatesChanged(states)
        }
    }

    fun attachEventContext(eventContext: EventContext?) {
        if (PatchProxy.proxy(arrayOf(eventContext), this, changeQuickRedirect, false, 9634).isSupported) {
            return
        }
        this.eventContext = eventContext
        // Listeners are added on every call and removed only in onCleared.
        ArtistCollectHelper.artistSyncService?.addListener(followStatusListener)
        UserFollowHelper.getFollowService()?.addListener(playStatusListener)
    }

    override fun onPlayableChanged(playable: IPlayable?) {
        if (PatchProxy.proxy(arrayOf(playable), this, changeQuickRedirect, false, 9621).isSupported) {
            return
        }
        loadArtists(playable)
    }

    override fun onPlayableBound(playable: IPlayable) {
        if (PatchProxy.proxy(arrayOf(playable), this, changeQuickRedirect, false, 9627).isSupported) {
            return
        }
        loadArtists(playable)
    }

    private fun loadArtists(playable: IPlayable?) {
        if (PatchProxy.proxy(arrayOf(playable), this, changeQuickRedirect, false, 9631).isSupported) {
            return
        }
        // A null playable or a non-track playable leaves the previous state unchanged.
        if (playable !is TrackPlayable) {
            return
        }
        val artists = playable.track.artists
        val artistList = artists.map {
            val artist = it.toArtist()
            // Each artist carries the playable's event context, hosted by eventContext, as its
            // parent context.
            artist.withParentContext(playable.getEventContextWithHost(eventContext))
            return@map artist
        }
        publishArtistState(artistList, playable)
    }

    private fun onFollowStatesChanged(states: List<Pair<String, FollowStatus>>) {
        if (PatchProxy.proxy(arrayOf(states), this, changeQuickRedirect, false, 9633).isSupported) {
            return
        }
        followState.value?.let { state ->
            val artists = state.artistPairs.map { it.first }
            // The helper's result decides whether these states concern the shown artists; false
            // means nothing is republished. The Artist objects of the old state are reused, and
            // publishArtistState reads their statuses again.
            if(!ArtistCollectHelper.handleStateChange(artists, states)) return
            publishArtistState(artists, followState.value?.trackPlayable)
        }
    }

    private fun onSyncStatesChanged(states: List<Pair<String, FollowStatusChange>>) {
        if (PatchProxy.proxy(arrayOf(states), this, changeQuickRedirect, false, 9624).isSupported) {
            return
        }
        followState.value?.let { state ->
            val artists = state.artistPairs.map { it.first }
            // Same flow as onFollowStatesChanged, but fed by the user follow service's change
            // events.
            if(!UserFollowHelper.handleFollowStateChange(artists, states)) return
            publishArtistState(artists, followState.value?.trackPlayable)
        }
    }

    private fun publishArtistState(artists: List<Artist>, trackPlayable: TrackPlayable?) {
        if (PatchProxy.proxy(arrayOf(artists, trackPlayable), this, changeQuickRedirect, false, 9632).isSupported) {
            return
        }
        // Example: with A collected and B neither collected nor secret, both checks are false and
        // the button shows. If both are collected, or both are secret, it hides. An empty list
        // makes both checks true, so it hides.
        val show = !(areAllFollowed(artists) || areAllFollowable(artists))
        val artistPairs = artists.map { it to it.getCollectStatus() }
        setFollowState(FollowState(show, artistPairs, trackPlayable))
    }

    private fun areAllFollowed(artists: List<Artist>): Boolean {
        val proxy = PatchProxy.proxy(arrayOf(artists), this, changeQuickRedirect, false, 9625)
        if (proxy.isSupported) {
            return (proxy.result as Boolean)
        }
        // Any artist without isCollect gives false, and an empty list gives true.
        if (artists.any { !it.isCollect }) return false
        return true
    }


    private fun areAllFollowable(artists: List<Artist>): Boolean {
        val proxy = PatchProxy.proxy(arrayOf(artists), this, changeQuickRedirect, false, 9626)
        if (proxy.isSupported) {
            return (proxy.result as Boolean)
        }
        // True only when every artist isSecret, which includes an empty list.
        if (artists.any { !it.isSecret }) return false
        return true
    }

    /**
     * 关注收藏歌手
     */
    fun followArtist(artist: Artist) {
        if (PatchProxy.proxy(arrayOf(artist), this, changeQuickRedirect, false, 9622).isSupported) {
            return
        }
        // Called from FollowAnimatorListener.finishAnimation once the follow animation ends or is
        // cancelled.
        ArtistCollectHelper.collectArtist(artist)
    }

    private fun setFollowState(state: FollowState) {
        if (PatchProxy.proxy(arrayOf(state), this, changeQuickRedirect, false, 9620).isSupported) {
            return
        }
        followState.update(state)
    }

    override fun onCleared() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 9630).isSupported) {
            return
        }
        // Both listeners are detached before super.onCleared, so the sync services stop calling
        // into this model once it is cleared.
        ArtistCollectHelper.artistSyncService?.removeListener(followStatusListener)
        UserFollowHelper.getFollowService()?.removeListener(playStatusListener)
        super.onCleared()
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
