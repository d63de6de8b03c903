/*
 * Adds nothing to ArtistItemListener; it is the listener type the recycler layer accepts.
 */
package com.talrabex.biz.search.result.artist.list.view_controller.recycler_view

import com.talrabex.biz.search.result.artist.list.view_controller.recycler_view.holder.ArtistItemListener

interface ArtistRecyclerListener : ArtistItemListener {
}
