/*
 * Maps an Album entity to the view data that is bound into the menu header.
 */
package com.talrabex.biz.explore.menu.album

import com.talrabex.common.arch.db.entity.Album
import com.talrabex.common.arch.widget.album.getCoverUrl
import com.talrabex.common.arch.widget.album.getTitle

fun Album.toAlbumViewData() = AlbumViewData(getCoverUrl(), getTitle(), getAllArtistName())
