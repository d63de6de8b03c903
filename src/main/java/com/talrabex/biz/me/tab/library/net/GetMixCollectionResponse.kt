package com.talrabex.biz.me.tab.library.net

import com.talrabex.common.arch.net.BaseResponse
import com.talrabex.common.arch.net.entity.MediaItemInfo

/** Collected playlists and albums in one list, each item naming its type. */
class GetMixCollectionResponse : BaseResponse() {
    var mixedCollections: List<MediaItemInfo>? = null
    var totalNum: Int = 0
    var hasMore: Boolean = false
    var nextCursor: String = ""
}
