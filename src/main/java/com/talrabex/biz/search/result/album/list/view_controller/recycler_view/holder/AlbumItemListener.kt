/*
 * Callbacks an album row needs: onAlbumClick for taps, plus impression handling from
 * ResultImpressionListener.
 */
package com.talrabex.biz.search.result.album.list.view_controller.recycler_view.holder

import com.talrabex.biz.search.result.composite.holder.ResultImpressionListener
import com.talrabex.common.arch.db.entity.Album

interface AlbumItemListener : ResultImpressionListener {
    fun onAlbumClick(album: Album)
}
