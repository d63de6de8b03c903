/*
 * Cover, title and subtitle strings that BaseAlbumView.bindData puts on screen.
 */
package com.talrabex.common.arch.widget.album

abstract class AlbumViewData(
    val coverUrl: String,
    val title: String,
    val subTitle: String
)
