/*
 * Avatar, title and subtitle strings that BaseArtistView.bindData shows.
 */
package com.talrabex.common.arch.widget.artist

abstract class ArtistViewData(
    val avatarUrl: String,
    val title: String,
    val subTitle: String
)
