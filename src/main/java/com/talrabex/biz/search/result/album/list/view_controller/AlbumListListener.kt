/*
 * Combines the row, state-view click and refresh listeners into one callback type for the album
 * screen.
 */
package com.talrabex.biz.search.result.album.list.view_controller

import com.talrabex.common.arch.load.view.OnStateViewClickListener
import com.talrabex.common.ui.refresh.RefreshListener

/**
 * The first parent has the same simple name, so it is fully qualified.
 */
interface AlbumListListener :
        com.talrabex.biz.search.result.album.list.view_controller.recycler_view.AlbumListListener,
        OnStateViewClickListener,
        RefreshListener
