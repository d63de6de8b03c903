/*
 * Share-count service for items of type track.
 */
package com.talrabex.common.arch.sync

internal class TrackSyncType : ShareCountService() {
    override fun getItemType(): String {
        return "track"
    }
}
