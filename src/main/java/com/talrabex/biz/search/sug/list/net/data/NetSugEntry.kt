/*
 * Mutable network model for one sug entry: its text, group id, a content-type string and an
 * optional SugEntity holding the matching item.
 */
package com.talrabex.biz.search.sug.list.net.data

import com.talrabex.common.arch.net.entity.BaseInfo

class NetSugEntry(
    var groupId: String? = null,
    var suggestion: String? = null,
    var contentType: String? = null,
    var entity: SugEntity? = null
) : BaseInfo {

    enum class SugContentType(val value: String) {
        ARTIST("artist"),
        ALBUM("album"),
        TRACK("track"),
        PLAYLIST("playlist");

        companion object
    }
}
