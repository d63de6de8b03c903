/*
 * Holds one page of replies as a LinkedList of CommentServerInfo, plus paging fields. hasMore,
 * cursor and count default to false, an empty string and 0 when the constructor omits them.
 */
package com.talrabex.biz.comment.common.net

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.comment.legacy.CommentServerInfo
import com.talrabex.common.arch.net.BaseResponse

import java.util.LinkedList

data class ReplyListResponse(
        val replyInfos: LinkedList<CommentServerInfo>,
        val hasMore: Boolean = false,
        val cursor: String = "",
        val count: Int = 0,
) : BaseResponse() {
    companion object {
        @JvmStatic
        lateinit var changeQuickRedirect: ChangeQuickRedirect
    }
}
