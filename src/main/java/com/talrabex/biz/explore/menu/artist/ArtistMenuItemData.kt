/*
 * Header data for the menu: avatar URL and name, with the base's third value empty.
 */
package com.talrabex.biz.explore.menu.artist

import com.talrabex.common.arch.widget.artist.ArtistViewData

class ArtistMenuItemData(
    avatarUrl: String,
    artistName: String
) : ArtistViewData(avatarUrl, artistName, "")
