/*
 * Converts feed items to playables; only TRACK items carrying a track produce one, others are
 * dropped.
 */
package com.talrabex.biz.playing.net

import com.talrabex.common.arch.net.entity.track.toTrack
import com.talrabex.common.arch.playable.TrackPlayable
import com.talrabex.common.player.queue.api.IPlayable

fun FeedItem.toPlayable(requestId: String, requestType: String): IPlayable? {
    when (NetFeedItemType.fromValue(type)) {
        NetFeedItemType.TRACK -> {
            val netTrack = this.entity?.track ?: return null
            val debugInfo = this.debugInfo
            // Debug info goes onto the track before it is wrapped.
            val track = netTrack.toTrack().apply {
                this.attachDebugInfo(debugInfo)
            }
            val playable = TrackPlayable(track).apply {
                this.fillRequestInfo(requestId, requestType)
            }
            return playable
        }
        else -> return null
    }
}

fun List<FeedItem?>?.toPlayables(requestId: String, requestType: String): List<IPlayable>? {
    // Null list yields null; e.g. [track item, null, unknown type] yields one playable.
    return this?.mapNotNull { it?.toPlayable(requestId, requestType) }
}
