/*
 * List entry holding a title string for the artist list.
 */
package com.talrabex.biz.explore.artist.list.title

import com.talrabex.biz.explore.artist.list.ArtistListItem

class TitleData(
    val title: String
) : ArtistListItem(1) {
}
