/*
 * Builds and sends the daily mix feed request. fetchFeed first gets the played-track list from the
 * PlayRecordCache plugin when one is registered. It then wraps that list, together with the
 * caller's selections and first-request flags, into a DailyMixRequest and posts it through the API
 * service. A page number is kept alongside, set and read by callers.
 */
package com.talrabex.biz.playing.player.queue.load.loader.dailymix.source

import com.talrabex.biz.playing.common.repo.prefetch.PlayRecordCache
import com.talrabex.biz.playing.net.FeedResponse
import com.talrabex.biz.playing.player.queue.load.loader.dailymix.net.DailyMixApi
import com.talrabex.common.arch.page.BaseRepository
import com.talrabex.common.arch.user_plugin.UserPlugin
import com.talrabex.common.arch.user_plugin.UserPluginStore
import com.talrabex.common.net.retrofit.RetrofitClient
import io.reactivex.Observable

class DailyMixLoader : BaseRepository(), UserPlugin {

    private val api = RetrofitClient.createService(DailyMixApi::class.java)

    /**
     * Null until setPage is called; getPage reports that unset state as 0.
     */
    private var page: Int? = null

    fun setPage(page: Int) {
        this.page = page
    }

    fun getPage(): Int {
        return page ?: 0
    }

    /**
     * All selection arguments go into one SelectedBoost, which is attached even when every
     * selection is null.
     */
    fun fetchFeed(isFirstRequest: Boolean,
                  isDeviceFirstRequest: Boolean,
                  selectedGenres: List<Int>?,
                  selectedLangs: List<String>?,
                  selectedTime: Long?): Observable<FeedResponse> {
        // Without a play record plugin, the request is sent with no played tracks
        val playedTracksObservable = UserPluginStore.getPlugin(PlayRecordCache::class.java)?.recordList
            ?: Observable.just(emptyList())
        // flatMap issues one feed request for each list the played-track source emits, so a source
        // that emits twice yields two requests and two responses.
        return playedTracksObservable.flatMap { playedTracks ->
            DailyMixApi.DailyMixRequest(
                playedTracks,
                selectedBoost = DailyMixApi.SelectedBoost(
                    selectedGenres,
                    selectedLangs,
                    isDeviceFirstRequest,
                    selectedTime
                ),
                isFirstRequest = isFirstRequest
            ).let { api.getFeedResponse(it) }
        }
    }
}
