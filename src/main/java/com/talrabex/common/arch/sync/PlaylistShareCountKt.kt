/*
 * Reconciles a playlist's shared count with its share-count service, returning the larger of the
 * entity's value and the service's initState result.
 */
package com.talrabex.common.arch.sync

import com.talrabex.common.arch.db.entity.Playlist

fun Playlist.getShareCount(): Int {
    val playlist = this
    var count = playlist.countShared
    val service = playlist.getShareCountService()
    val newINT = service?.initState(playlist.id, playlist.countShared)
    val newCount = if (service == null || newINT == null) playlist.countShared else newINT
    if (count >= newCount) {
        // When the entity value is ahead or equal, it overwrites the service state locally without
        // syncing to the server.
        playlist.getShareCountService()?.setState(playlist.id, count, requireSyncToServer = false, requireOverwrite = true)
    } else {
        count = newCount
    }
    return count
}
