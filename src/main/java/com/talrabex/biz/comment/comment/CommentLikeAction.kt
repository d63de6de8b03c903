/*
 * Deferred like action for a top-level comment, queued by CommentActionListener.onCommentClick.
 * When invoked, it passes the list and position to BaseCommentFragment.handleComment only if the
 * network is available and otherwise shows the no-network toast.
 */
package com.talrabex.biz.comment.comment

import com.talrabex.biz.comment.R
import com.talrabex.biz.comment.common.info.CommentViewInfo
import com.talrabex.common.arch.net.NetworkManager
import com.talrabex.common.arch.toast.ToastHelper

internal class CommentLikeAction(
        val listener: CommentActionListener,
        val dataList: ListProvider<CommentViewInfo>,
        val position: Int
) : Function0<Unit> {

    override fun invoke() {
        if (NetworkManager.isNetworkAvailable()) {
            BaseCommentFragment.handleComment(this.listener.fragment, dataList, position)
        } else {
            ToastHelper.instance.showToast(R.string.no_network_line)
        }
    }

}
