/*
 * Adds a privacy flag to the shared playlist display item. The cover, title, subtitle and type
 * fields are passed straight through to the superclass.
 */
package com.talrabex.biz.playing.more.playlists.data

import com.talrabex.common.arch.widget.playlist.PlaylistItem

class PlaylistViewData(
    coverUrl: String,
    title: String,
    subTitle: String,
    type: Int,
    val isPrivate: Boolean
) : PlaylistItem(
    coverUrl = coverUrl,
    title = title,
    subTitle = subTitle,
    type = type
)
