/*
 * Display values for one artist row: the id, the collect button's text, color and visibility, plus
 * the avatar URL and title handed to the base class.
 */
package com.talrabex.biz.playing.play_page.track.artists.dialog.data

import com.talrabex.common.arch.widget.artist.BaseArtistViewData

class ArtistViewData(
    val artistId: String,
    val collectBtnTextColor: Int,
    val collectBtnText: String,
    val collectBtnVisibility: Int,
    avatarUrl: String,
    title: String
) : BaseArtistViewData(avatarUrl, title, "")
