/*
 * Wraps one CommentServerInfo on top of BaseResponse. The comment has no default and may be null,
 * so callers must check it.
 */
package com.talrabex.biz.comment.common.net

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.comment.legacy.CommentServerInfo
import com.talrabex.common.arch.net.BaseResponse

data class GetCommentResponse(
    val comment: CommentServerInfo?
) : BaseResponse() {
    companion object {
        @JvmStatic
        lateinit var changeQuickRedirect: ChangeQuickRedirect
    }
}
