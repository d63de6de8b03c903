package com.talrabex.common.arch.widget.playlist

/**
 * 歌单的ViewData
 */
abstract class PlaylistItem(val coverUrl: String, val title: String, val subTitle: String, val type: Int)
