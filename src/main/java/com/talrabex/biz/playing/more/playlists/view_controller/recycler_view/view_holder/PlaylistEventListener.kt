/*
 * Combines both row callbacks so one object can serve the create-playlist row and every playlist
 * row.
 */
package com.talrabex.biz.playing.more.playlists.view_controller.recycler_view.view_holder

import com.talrabex.biz.playing.more.playlists.view_controller.recycler_view.view_holder.create_playlist.CreatePlaylistListener
import com.talrabex.biz.playing.more.playlists.view_controller.recycler_view.view_holder.playlist.PlaylistListener

interface PlaylistEventListener : CreatePlaylistListener, PlaylistListener
