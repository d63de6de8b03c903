/*
 * Returns the larger of a track's stored share count and the share-count service's state for it.
 */
package com.talrabex.common.arch.sync

import com.talrabex.common.arch.db.entity.Track

fun Track.getShareCount(): Int {
    var countShared = countShared
    val sync = ShareCountServiceFactory.getShareCountService(this)
    val newTextState = sync?.getStateOrDefault(this.id, this.countShared) ?: this.countShared
    // On a tie or a larger stored count, the service state is overwritten without a server sync;
    // stored 5 and service 3 gives 5.
    if (countShared >= newTextState) {
        // keep the stored count in step with the local one
        val shareCountService = ShareCountServiceFactory.getShareCountService(this)
        shareCountService?.setState(this.id, countShared, requireSyncToServer = false, requireOverwrite = true)
    } else {
        countShared = newTextState
    }
    return countShared
}
