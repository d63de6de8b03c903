/*
 * A ShareCountService whose item type is the string "artist".
 */
package com.talrabex.common.arch.sync

class ArtistSync : ShareCountService() {

    override fun getItemType() = "artist"
}
