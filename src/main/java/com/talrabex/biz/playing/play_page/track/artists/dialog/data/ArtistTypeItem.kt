/*
 * Base row whose adapter view type is the ordinal of its ArtistType.
 */
package com.talrabex.biz.playing.play_page.track.artists.dialog.data

import com.talrabex.common.ui.e2v.adapter.AdapterItem

abstract class ArtistTypeItem(
    val artistType: ArtistType
) : AdapterItem(artistType.ordinal)
