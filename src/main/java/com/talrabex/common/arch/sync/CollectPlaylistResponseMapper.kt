/*
 * Adapts a collect-playlist response into its list of playlist ids so it can serve as an RxJava
 * map step; a missing list becomes an empty one.
 */
package com.talrabex.common.arch.sync

import com.talrabex.common.arch.sync.net.CollectPlaylistResponse

internal object CollectPlaylistResponseMapper : io.reactivex.functions.Function<CollectPlaylistResponse, List<String>> {
  override fun apply(response: CollectPlaylistResponse): List<String> {
    return extractPlaylistIds(response)
  }

  fun extractPlaylistIds(response: CollectPlaylistResponse): List<String> = response.playlistIds ?: emptyList()
}
