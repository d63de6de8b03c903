package com.talrabex.biz.search.result.playlist.list.view_controller

import com.talrabex.biz.search.result.playlist.list.view_controller.recycler_view.PlaylistListListener
import com.talrabex.common.arch.load.view.OnStateViewClickListener
import com.talrabex.common.ui.refresh.RefreshListener

/**
 * des: PlaylistListView
 */
interface PlaylistListView : PlaylistListListener, OnStateViewClickListener, RefreshListener
