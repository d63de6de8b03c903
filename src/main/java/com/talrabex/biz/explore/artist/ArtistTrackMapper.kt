/*
 * Converts an artist track reply into a page of Track, stamping each track with the reply's
 * request details, and rejects null or empty track lists.
 */
package com.talrabex.biz.explore.artist

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.explore.artist.net.ArtistTrackResponse
import com.talrabex.common.arch.db.entity.Track
import com.talrabex.common.arch.error.ErrorFactory
import com.talrabex.common.arch.load.PageData
import com.talrabex.common.arch.load.toPageData
import com.talrabex.common.arch.net.entity.track.toTrack
import io.reactivex.functions.Function

object ArtistTrackMapper : Function<ArtistTrackResponse, PageData<Track>> {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * ArtistRepo.fetchArtistTracks uses this through an Rx map, so an exception thrown here
     * reaches subscribers as onError.
     */
    override fun apply(response: ArtistTrackResponse): PageData<Track> {
        return toTrackPage(response)
    }

    fun toTrackPage(response: ArtistTrackResponse): PageData<Track> {
        val result = PatchProxy.proxy(arrayOf<Any?>(response), this, changeQuickRedirect, false, 1916)
        if (result.isSupported) {
            return result.result as PageData<Track>
        }
        // Each track records the status info, isCache false, hasMore and the next cursor, with a
        // null cursor stored as an empty string.
        val tracks = response.tracks?.map { netTrack ->
            netTrack.toTrack().also {
                it.attachRequestInfo(
                    response = response.statusInfo,
                    isCache = false,
                    hasMore = response.hasMore,
                    maxCursor = response.nextCursor ?: ""
                )
            }
        }
        // an empty track page is reported as an error
        if (tracks.isNullOrEmpty()) {
            // Thrown rather than returned, so toPageData only ever sees a non-empty list.
            throw ErrorFactory.createSimpleError(2000000)
        }

        // The page keeps nextCursor as it is, possibly null, while each track stores "" in its
        // place.
        return tracks.toPageData(hasMore = response.hasMore, cursor = response.nextCursor)
    }
}
