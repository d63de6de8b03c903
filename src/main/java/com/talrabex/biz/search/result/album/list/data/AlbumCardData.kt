/*
 * Holds the view fields of one album card: cover, title and subtitle.
 */
package com.talrabex.biz.search.result.album.list.data

import com.talrabex.common.arch.widget.album.AlbumViewData

/**
 * 专辑卡片数据
 */
class AlbumCardData(
        coverUrl: String,
        title: String,
        subTitle: String
) : AlbumViewData(coverUrl, title, subTitle) {

    /**
     * Carries only the fields that changed; unchanged fields are null.
     */
    class AlbumCardPayload(
            val newCoverUrl: String?,
            val newTitle: String?,
            val newSubtitle: String?
    )
}
