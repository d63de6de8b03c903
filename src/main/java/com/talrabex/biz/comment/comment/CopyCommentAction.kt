/*
 * Action with no arguments that copies the target comment's content to the clipboard through the
 * application context, then shows a confirmation toast. A PatchProxy result with isSupported skips
 * both steps.
 */
package com.talrabex.biz.comment.comment

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.comment.R
import com.talrabex.biz.comment.common.info.CommentViewInfo
import com.talrabex.common.arch.toast.ToastHelper
import com.talrabex.common.util.AppContext
import com.talrabex.common.util.ClipboardUtil

class CopyCommentAction(
    private val targetItem: CommentViewInfo
) : Function0<Unit> {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun invoke() {
        if(PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 53).isSupported) return
        // The content is read when the action runs, not when it is built.
        ClipboardUtil.copyToClipboard(AppContext.application, targetItem.content)
        ToastHelper.showToast(R.string.comment_copy_to_clip_board)
    }
}
