/*
 * Callback that forwards edited text unchanged to BaseCommentFragment.editComment for its
 * fragment.
 */
package com.talrabex.biz.comment.comment

internal class EditCommentFunction(val fragment: BaseCommentFragment) : Function1<String, Unit> {

    override fun invoke(content: String) {
        BaseCommentFragment.editComment(this.fragment, content)
    }

}
