/*
 * Combines the recycler, state-view click and refresh listener callbacks into one type, which the
 * presenter implements as a single object.
 */
package com.talrabex.biz.search.result.artist.list

import com.talrabex.biz.search.result.artist.list.view_controller.recycler_view.ArtistRecyclerListener
import com.talrabex.common.arch.load.view.OnStateViewClickListener
import com.talrabex.common.ui.refresh.RefreshListener

interface ArtistListView :
    ArtistRecyclerListener,
    OnStateViewClickListener,
    RefreshListener
