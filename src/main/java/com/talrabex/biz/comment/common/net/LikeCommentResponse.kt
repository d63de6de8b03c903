/*
 * Response type whose likedComment string starts empty and is mutable, so it is assigned after
 * construction.
 */
package com.talrabex.biz.comment.common.net

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.common.arch.net.BaseResponse

class LikeCommentResponse : BaseResponse() {
    companion object {
        @JvmStatic
        lateinit var changeQuickRedirect: ChangeQuickRedirect
    }

    var likedComment: String = ""
}
