package com.talrabex.biz.gallery.main.album

import com.talrabex.biz.gallery.entity.Album

/** One row of the album popup. */
class AlbumItem(val album: Album)
