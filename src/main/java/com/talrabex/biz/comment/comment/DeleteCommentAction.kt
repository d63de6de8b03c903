/*
 * Top-level counterpart of DeleteChildCommentAction: canDelete is checked again when invoked, and
 * only a false result opens the confirm dialog wired to DeleteCommentConfirm.
 */
package com.talrabex.biz.comment.comment

import com.talrabex.biz.comment.common.info.CommentViewInfo

internal class DeleteCommentAction(
        val fragment: BaseCommentFragment,
        val targetItem: CommentViewInfo,
        val position: Int,
        val newList: ArrayList<CommentViewInfo>)
    : Function0<Unit> {

    override fun invoke() {
        if (this.fragment.dispatchEnterAnimationEnd().canDelete(this.targetItem)) {
            return
        }
        BaseCommentFragment.showConfirmDialog(this.fragment, DeleteCommentConfirm(this))
    }

}
