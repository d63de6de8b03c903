package com.talrabex.common.arch.widget.playlist

/**
 * PlaylistView 使用的简单的业务数据
 */
open class SimplePlaylistItem(coverUrl: String, title: String, subTitle: String, type: Int) : PlaylistItem(coverUrl, title, subTitle, type)
