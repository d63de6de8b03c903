/*
 * Runs on dialog confirmation, handing the action's fragment, position and list to
 * BaseCommentFragment.deleteComment.
 */
package com.talrabex.biz.comment.comment

import android.content.DialogInterface

internal class DeleteCommentConfirm(val action: DeleteCommentAction) : Function1<DialogInterface, Unit> {

    override fun invoke(di: DialogInterface) {
        BaseCommentFragment.deleteComment(this.action.fragment, this.action.position, this.action.newList)
    }
}
