/*
 * Response to creating a comment, carrying the created comment as a string that defaults to empty.
 */
package com.talrabex.biz.comment.common.net

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.common.arch.net.BaseResponse

data class CreateCommentResponse(
        val createdComment: String = ""
) : BaseResponse(){
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
