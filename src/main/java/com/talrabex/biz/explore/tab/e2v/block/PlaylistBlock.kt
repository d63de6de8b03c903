/*
 * Feed block of titled playlists, tagged with the discover_feed_playlist type string.
 */
package com.talrabex.biz.explore.tab.e2v.block

import com.talrabex.common.arch.db.entity.Playlist

class PlaylistBlock(
    val title: String,
    val data: List<Playlist>
) : Block("discover_feed_playlist")
