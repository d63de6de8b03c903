/*
 * Passes artist display strings straight to the shared widget's ArtistViewData and adds a payload
 * type whose null fields mean unchanged.
 */
package com.talrabex.biz.search.result.artist.list.data

class ArtistViewData(
    avatarUrl: String,
    title: String,
    subTitle: String
) : com.talrabex.common.arch.widget.artist.ArtistViewData(
    avatarUrl, title, subTitle
) {
    class ArtistDiffPayload(
        val newAvatarUrl: String?,
        val newTitle: String?,
        val newSubtitle: String?
    )
}
