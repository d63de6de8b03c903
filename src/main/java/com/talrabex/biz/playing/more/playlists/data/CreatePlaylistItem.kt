/*
 * Defines the list row type that stands for the create-playlist entry.
 */
package com.talrabex.biz.playing.more.playlists.data

class CreatePlaylistItem : PlaylistHolderData(PlaylistType.CREATE_PLAYLIST.ordinal)
