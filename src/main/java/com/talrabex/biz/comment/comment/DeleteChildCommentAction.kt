/*
 * Deferred delete request for a reply that re-checks canDelete on the target when invoked,
 * returning if true, and otherwise opens a confirm dialog carrying this action's list and
 * positions.
 */
package com.talrabex.biz.comment.comment

import com.talrabex.biz.comment.common.info.CommentViewInfo

internal class DeleteChildCommentAction(
        val fragment: BaseCommentFragment,
        val targetItem: CommentViewInfo,
        val newList: ArrayList<CommentViewInfo>,
        val parentPosition: Int,
        val childPosition: Int) : Function0<Unit> {

    override fun invoke() {
        if (this.fragment.dispatchEnterAnimationEnd().canDelete(this.targetItem)) {
            return
        }
        BaseCommentFragment.showConfirmDialog(this.fragment, DeleteChildCommentConfirm(this))
    }
}
