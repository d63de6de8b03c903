/*
 * Response type adding a commentId string, empty by default, to the fields BaseResponse already
 * carries.
 */
package com.talrabex.biz.comment.common.net

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.common.arch.net.BaseResponse

data class CreateSongIntroResponse(
        val commentId: String = ""
) : BaseResponse() {
    companion object {
        @JvmStatic
        lateinit var changeQuickRedirect: ChangeQuickRedirect
    }
}
