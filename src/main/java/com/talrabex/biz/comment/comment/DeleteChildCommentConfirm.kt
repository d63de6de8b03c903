/*
 * Confirm-dialog callback that reads the fragment, list and both positions from its
 * DeleteChildCommentAction and passes them to deleteChildComment.
 */
package com.talrabex.biz.comment.comment

import android.content.DialogInterface

internal class DeleteChildCommentConfirm(val action: DeleteChildCommentAction) : Function1<DialogInterface, Unit> {

    override fun invoke(di: DialogInterface) {
        BaseCommentFragment.deleteChildComment(this.action.fragment, action.newList, action.parentPosition, action.childPosition)
    }
}
