/*
 * A share-count service that reports "album" as its item type.
 */
package com.talrabex.common.arch.sync

class AlbumSyncType: ShareCountService() {
    override fun getItemType(): String {
        return "album"
    }
}
