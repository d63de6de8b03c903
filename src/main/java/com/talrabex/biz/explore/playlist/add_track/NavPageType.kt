/*
 * Names the two add-track page types, each with its string value.
 */
package com.talrabex.biz.explore.playlist.add_track

enum class NavPageType(val value: String) {
    AddPlaylist("add"),

    RESULT("result");

    companion object
}
