/*
 * Turns a delete-collect response into the ids of the deleted playlists for use in an RxJava map,
 * so a null list from the server becomes an empty list.
 */
package com.talrabex.common.arch.sync

import com.talrabex.common.arch.sync.net.DeleteCollectPlaylistResponse

internal object DeleteCollectPlaylistResponseMapper : io.reactivex.functions.Function<DeleteCollectPlaylistResponse, List<String>> {
  override fun apply(response: DeleteCollectPlaylistResponse): List<String> {
    return extractDeletedPlaylists(response)
  }

  fun extractDeletedPlaylists(response: DeleteCollectPlaylistResponse): List<String> = response.deletedPlaylists ?: emptyList()
}
