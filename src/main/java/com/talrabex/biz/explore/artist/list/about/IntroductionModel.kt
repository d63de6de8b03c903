package com.talrabex.biz.explore.artist.list.about

import com.talrabex.biz.explore.artist.list.ArtistListItem

/**
 * Artist introduction item of the artist list.
 */
class IntroductionModel(val artistIntroduction: String) : ArtistListItem(7)
