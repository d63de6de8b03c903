package com.talrabex.biz.explore.artist.list

import com.talrabex.common.ui.e2v.adapter.AdapterItem

/**
 * A row of the artist page lists; viewType picks the holder in ArtistListAdapter.
 */
abstract class ArtistListItem(viewType: Int) : AdapterItem(viewType)
