/*
 * Search scopes, each paired with its lowercase string value.
 */
package com.talrabex.biz.search.result.net.data

enum class SearchType(val value: String) {
    ALL("all"),
    TRACK("track"),
    ARTIST("artist"),
    ALBUM("album"),
    PLAYLIST("playlist")
}
