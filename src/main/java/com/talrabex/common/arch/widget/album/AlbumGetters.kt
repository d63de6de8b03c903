package com.talrabex.common.arch.widget.album

import com.talrabex.common.arch.db.entity.Album

// The album's display fields as the functions their callers call.

fun Album.getCoverUrl(): String = coverUrl

fun Album.getBigCoverUrl(): String = bigCoverUrl

fun Album.getTitle(): String = title

fun Album.getReleaseDate(separator: String = ""): String = releaseDate(separator)

fun Album.getTrackCount(): String = trackCount

fun Album.getCopyRight(): String? = copyright
