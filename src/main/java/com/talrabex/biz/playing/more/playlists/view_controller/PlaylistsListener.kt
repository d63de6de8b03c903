/*
 * Combines the playlist row, state-view click and refresh callbacks into one type, so a single
 * object can be handed to every sub-controller.
 */
package com.talrabex.biz.playing.more.playlists.view_controller

import com.talrabex.biz.playing.more.playlists.view_controller.recycler_view.view_holder.PlaylistEventListener
import com.talrabex.common.arch.load.view.OnStateViewClickListener
import com.talrabex.common.ui.refresh.RefreshListener

internal interface PlaylistsListener : PlaylistEventListener, OnStateViewClickListener, RefreshListener
