/*
 * List entry with no fields, bound by SeeAllViewHolder.
 */
package com.talrabex.biz.explore.artist.list.track

import com.talrabex.biz.explore.artist.list.ArtistListItem

class SeeAllItem: ArtistListItem(3)
