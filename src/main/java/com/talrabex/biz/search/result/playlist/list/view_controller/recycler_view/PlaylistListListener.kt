/*
 * Listener that the playlist list hands to its adapter; it adds nothing to PlaylistClickListener.
 */
package com.talrabex.biz.search.result.playlist.list.view_controller.recycler_view

import com.talrabex.biz.search.result.playlist.list.view_controller.recycler_view.holder.PlaylistClickListener

interface PlaylistListListener : PlaylistClickListener
