package com.talrabex.common.arch.widget.artist

import com.talrabex.common.arch.db.entity.Artist

// The artist's display fields as the functions their callers call.

fun Artist.getAvatarUrl(): String = avatarUrl

fun Artist.getBigAvatarUrl(): String = bigAvatarUrl

fun Artist.getTitle(): String = title

fun Artist.getSubtitle(): String = subtitle

fun Artist.getSearchSubtitle(): String = searchSubtitle

fun Artist.getFansCount(): String = fansCount

typealias BaseArtistViewData = ArtistViewData
