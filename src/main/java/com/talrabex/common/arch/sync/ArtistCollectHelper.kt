/*
 * Wraps the artist follow sync service for callers: collect and unCollect send one artist's
 * current and target FollowStatus to ArtistCollectSync.replaceState, then toast failures and log a
 * success or fail event from the callback. The handleStateChange helpers apply incoming
 * id-to-status pairs to lists already on screen and report whether any item matched, so the caller
 * can decide to refresh. The service is looked up from SyncServiceManager on every access, and the
 * null-safe calls turn each request into a no-op when it is absent.
 */
package com.talrabex.common.arch.sync

import com.talrabex.common.account.AccountManager
import com.talrabex.common.arch.db.entity.Artist
import com.talrabex.common.arch.db.entity.FollowStatus
import com.talrabex.common.arch.db.entity.getCollectStatus
import com.talrabex.common.arch.error.toLunaError
import com.talrabex.common.arch.net.entity.NetArtistLink
import com.talrabex.common.arch.tea.Status
import com.talrabex.common.arch.tea.event.GroupCancelCollectEvent
import com.talrabex.common.arch.tea.event.GroupCollectEvent
import com.talrabex.common.sync.BaseSyncService
import com.talrabex.common.sync.SyncServiceManager
import com.talrabex.common.tea.logger.getLogger

/**
 * 给外层用的，简化同步服能力
 */
fun getArtistSyncService(): ArtistCollectSync? {
    return SyncServiceManager.getSyncService(ArtistCollectSync::class.java)
}

/**
 * Sends FOLLOWING as the target. The request is wrapped as the action given to
 * AccountManager.scheduleAction under the artist's scene name, or an empty name when there is no
 * event context.
 */
fun Artist.collect() {
    AccountManager.scheduleAction(eventContext?.sceneName?.sceneName.orEmpty(), "group_collect_artist") {
        getArtistSyncService()?.replaceState(this@collect.id,
                this@collect.getCollectStatus(),
                FollowStatus.FOLLOWING,
                object : BaseSyncService.SyncCallback {
                    override fun onComplete() {
                        val event = GroupCollectEvent(Status.SUCCESS, 1000000)
                        this@collect.getLogger()?.log(event)
                    }

                    // The error is converted once, so the same value feeds both the toast and the
                    // logged error code.
                    override fun onError(throwable: Throwable) {
                        val e = throwable.toLunaError()
                        SyncErrorHandler.showError(e)
                        val event = GroupCollectEvent(Status.FAIL, e.errorCode)
                        this@collect.getLogger()?.log(event)
                    }
                })
    }
}

/**
 * Same flow as collect with NONE as the target, but replaceState is called directly rather than
 * through AccountManager.scheduleAction.
 */
fun Artist.unCollect() {
    getArtistSyncService()?.replaceState(id,
            getCollectStatus(),
            FollowStatus.NONE,
            object : BaseSyncService.SyncCallback {
                override fun onComplete() {
                    val event = GroupCancelCollectEvent(Status.SUCCESS, 1000000)
                    this@unCollect.getLogger()?.log(event)
                }

                override fun onError(throwable: Throwable) {
                    val e = throwable.toLunaError()
                    SyncErrorHandler.showError(e)
                    val event = GroupCancelCollectEvent(Status.FAIL, e.errorCode)
                    this@unCollect.getLogger()?.log(event)
                }
            })
}

/**
 * Applies each (id, status) pair to the first artist with that id and adjusts countCollected.
 * Returns true when any pair matched an artist, even if its status was already equal.
 */
fun List<Artist>.handleStateChange(states: List<Pair<String, FollowStatus>>): Boolean {
    var isListChanged = false
    states.forEach {
        firstOrNull { item -> item.id == it.first }?.apply {
            val newFollowStatus = it.second.value
            val oldFollowStatus = this.myArtistState.followStatus
            if (oldFollowStatus != newFollowStatus) {
                // Captured before the write below because the count rules depend on the old value.
                // For example, FOLLOWING to FOLLOW_EACH_OTHER hits neither branch, so the count
                // stays the same.
                val wasFollowing = oldFollowStatus == FollowStatus.FOLLOWING.value
                        || oldFollowStatus == FollowStatus.FOLLOW_EACH_OTHER.value
                myArtistState.followStatus = newFollowStatus

                // countCollected moves only when the user's own follow changes: down from following
                // to NONE or FOLLOWER, up from not following to FOLLOWING or FOLLOW_EACH_OTHER.
                if (wasFollowing && (newFollowStatus == FollowStatus.NONE.value
                        || newFollowStatus == FollowStatus.FOLLOWER.value)) {
                    artistStats.countCollected--
                } else if (!wasFollowing && (
                        newFollowStatus == FollowStatus.FOLLOWING.value
                        || newFollowStatus == FollowStatus.FOLLOW_EACH_OTHER.value)) {
                    artistStats.countCollected++
                }
            }

            isListChanged = true
        }
    }

    return isListChanged
}

fun List<NetArtistLink>.handleStateChangeV2(states: List<Pair<String, FollowStatus>>): Boolean {
    var isListChanged = false
    states.forEach {
        firstOrNull { item -> item.id == it.first }?.apply {
            val newFollowStatus = it.second.value
            // A null state is read as NONE, and the safe-call write leaves it null. Unlike the
            // Artist version, no counter is touched.
            val oldFollowStatus = state?.followStatus ?: FollowStatus.NONE.value
            if (oldFollowStatus != newFollowStatus) {
                state?.followStatus = newFollowStatus
            }
            isListChanged = true
        }
    }
    return isListChanged
}

/**
 * The JvmName keeps this getter from colliding on the JVM with the top-level getArtistSyncService
 * function.
 */
val artistSyncService: ArtistCollectSync?
    @JvmName("artistSyncServiceValue") get() = getArtistSyncService()

/** The artist follow helpers under the object name their callers use. */
object ArtistCollectHelper {
    val artistSyncService: ArtistCollectSync?
        @JvmName("artistSyncService") get() = com.talrabex.common.arch.sync.getArtistSyncService()

    fun getArtistSyncService(): ArtistCollectSync? = artistSyncService

    fun collectArtist(artist: Artist) = artist.collect()

    fun unCollectArtist(artist: Artist) = artist.unCollect()

    fun handleStateChange(artists: List<Artist>, states: List<Pair<String, FollowStatus>>): Boolean =
        artists.handleStateChange(states)
}
