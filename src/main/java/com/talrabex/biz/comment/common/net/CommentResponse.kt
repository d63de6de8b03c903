/*
 * Response holding one comment, which stays null unless deserialization fills it.
 */
package com.talrabex.biz.comment.common.net

import com.talrabex.biz.comment.legacy.CommentServerInfo
import com.talrabex.common.arch.net.BaseResponse

class CommentResponse : BaseResponse() {
    var comment: CommentServerInfo? = null
}
