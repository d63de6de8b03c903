/*
 * Chooses the share-count service for an entity or for its type name, and exposes that lookup as
 * an extension function, an object method and an extension property.
 */
package com.talrabex.common.arch.sync

import com.talrabex.common.arch.db.entity.Album
import com.talrabex.common.arch.db.entity.Artist
import com.talrabex.common.arch.db.entity.Playlist
import com.talrabex.common.arch.db.entity.Track
import com.talrabex.common.sync.SyncServiceManager

/**
 * Get ShareCountService by item or its type name.
 */
fun <Key> Key.getShareCountService(): ShareCountService? {
    // Each branch matches either the entity class or its lowercase type string, so "album" and an
    // Album resolve to the same service. Anything else, null included, falls to the else branch
    // and yields null.
    val share: ShareCountService? = when (this) {
        is Track, "track" -> SyncServiceManager.getSyncService(TrackSyncType::class.java)
        is Album, "album" -> SyncServiceManager.getSyncService(AlbumSyncType::class.java)
        is Playlist, "playlist" -> SyncServiceManager.getSyncService(PlaylistShareCountService::class.java)
        is Artist, "artist" -> SyncServiceManager.getSyncService(ArtistSync::class.java)
        else -> {
            com.bytedance.services.apm.api.a_2.a("You are trying to get a unknown service thought #getShareCountService. Key is $this")
            null
        }
    }
    return share
}

/**
 * The function above, in the object form that callers name.
 */
object ShareCountServiceFactory {
    fun getShareCountService(key: Any?): ShareCountService? = key.getShareCountService()
}

val <Key> Key.shareCountService: ShareCountService?
    @JvmName("shareCountServiceValue") get() = getShareCountService()
