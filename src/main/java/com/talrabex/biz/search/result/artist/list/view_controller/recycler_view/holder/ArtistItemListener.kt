/*
 * Callback for artist result rows that reports a tapped artist and, through its parent interface,
 * result impressions.
 */
package com.talrabex.biz.search.result.artist.list.view_controller.recycler_view.holder

import com.talrabex.biz.search.result.composite.holder.ResultImpressionListener
import com.talrabex.common.arch.db.entity.Artist

interface ArtistItemListener : ResultImpressionListener {
    fun onArtistClick(artist: Artist)
}
