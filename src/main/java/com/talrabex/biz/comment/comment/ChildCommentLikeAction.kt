/*
 * Deferred like action for a reply under a parent comment, queued by
 * CommentActionListener.onCommentChildClick through AccountManager.scheduleAction and run later
 * with both positions.
 */
package com.talrabex.biz.comment.comment

import com.talrabex.biz.comment.R
import com.talrabex.biz.comment.common.info.CommentViewInfo
import com.talrabex.common.arch.net.NetworkManager
import com.talrabex.common.arch.toast.ToastHelper

internal class ChildCommentLikeAction(
        val listener: CommentActionListener,
        val parentDataList: ListProvider<CommentViewInfo>,
        val parentPosition: Int,
        val childPosition: Int) : Function0<Unit> {

    override fun invoke() {
        // Connectivity is checked when the action runs, not when it was queued; offline, nothing
        // is sent and only a no-network toast appears.
        if (NetworkManager.isNetworkAvailable()) {
            BaseCommentFragment.handleChildComment(this.listener.fragment, parentDataList, parentPosition, childPosition)
        } else {
            ToastHelper.instance.showToast(R.string.no_network_line)
        }
    }
}
