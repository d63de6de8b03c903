package com.talrabex.biz.comment.bean

import com.talrabex.biz.comment.legacy.CommentServerInfo
import com.talrabex.common.arch.net.BaseResponse

/** One page of a track's comments (GET /luna/comments). */
class CommentListResponse : BaseResponse() {
    var comments: List<CommentServerInfo> = emptyList()
    /** The track's song intros, shown above its comments (type 22). */
    var songIntros: List<CommentServerInfo> = emptyList()
    var hasMore: Boolean = false
    var cursor: String = ""
    var count: Int = 0
    var createSongIntroAllowed: Boolean = false
    var showSongIntroEntry: Boolean = false
    var prompt: String? = null
}
