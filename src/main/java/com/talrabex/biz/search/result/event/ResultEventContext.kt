/*
 * Context attached to search result impressions, holding channel, query, rank, sub-rank and card
 * on top of the shared EventContext fields.
 */
package com.talrabex.biz.search.result.event

import com.talrabex.common.tea.EventContext

class ResultEventContext(
    eventContext: EventContext?,
    channel: String,
    rank: Int,
    query: String?,
    subRank: Int? = null,
    searchResultCard: String? = null,
) : EventContext() {

    companion object {
        /**
         * Known channel names; the channel property itself takes any string.
         */
        const val CHANNEL_ALL = "all"
        const val CHANNEL_ARTIST = "artist"
        const val CHANNEL_TRACK = "track"
        const val CHANNEL_ALBUM = "album"
        const val CHANNEL_PLAYLIST = "playlist"
    }

    var channel = channel
        set(value) {
            field = value
        }

    var query = query

    var subRank = subRank

    var searchResultCard: String? = searchResultCard

    /**
     * update runs before rank is assigned, so update cannot later overwrite the rank given here.
     */
    init {
        eventContext?.let {
            update(it)
        }
        this.rank = rank
    }
}
