/*
 * Callback that passes the entered text unchanged to the fragment's onSendComment.
 */
package com.talrabex.biz.comment.comment

internal class SendCommentFunction(val fragment: BaseCommentFragment) : Function1<String, Unit> {

    override fun invoke(content: String) {
        fragment.onSendComment(content)
    }

}
