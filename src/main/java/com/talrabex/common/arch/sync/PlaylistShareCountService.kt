/*
 * The share-count service for playlists, which reports items under the type "playlist".
 */
package com.talrabex.common.arch.sync

class PlaylistShareCountService : ShareCountService() {
    override fun getItemType(): String = "playlist"
}
