package com.talrabex.biz.explore.artist.list.album

import com.talrabex.biz.explore.artist.list.ArtistListItem

/**
 * A see all album model shown in the artist list.
 */
class SeeAllAlbumModel : ArtistListItem(6)
