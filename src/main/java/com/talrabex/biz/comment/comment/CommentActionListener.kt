/*
 * Routes taps, long presses and expand clicks from the comment list adapter to the owning
 * fragment. Each handler looks the item up by position in the fragment's current comment list and
 * returns early when the position or sub-comment list is missing or when canDelete reports true.
 * Likes are wrapped in CommentLikeAction or ChildCommentLikeAction and queued through
 * AccountManager.scheduleAction under the current scene name. Menus and the operation dialog open
 * through BaseCommentFragment's static helpers after fragment state such as isReplyPending or
 * targetComment is set.
 */
package com.talrabex.biz.comment.comment

import android.view.View
import com.talrabex.biz.comment.R
import com.talrabex.biz.comment.common.info.CommentViewInfo
import com.talrabex.common.account.AccountManager
import com.talrabex.common.arch.net.entity.user.UserBrief
import com.talrabex.common.arch.toast.ToastHelper
import com.talrabex.common.logger.LazyLogger
import com.talrabex.common.tea.EventContext
import com.ss.android.agilelogger.ALog

internal class CommentActionListener(val fragment: BaseCommentFragment) : CommentListAdapter.ItemClickListener {

    /**
     * Opens the menu for top-level comment i unless the item is absent or canDelete is true for
     * it.
     */
    override fun onCommentIconClick(dataListOpt: ListProvider<CommentViewInfo>, i: Int, view: View) {
        val logger = LazyLogger
        // The level check and lazy initialize run before each log call, so ALog is reached only
        // when INFO is enabled.
        if (logger.getLogLevel() <= LazyLogger.LogLevel.INFO) {
            if (!logger.isInitialized()) {
                logger.initialize()
            }
            ALog.i(logger.getTag("tag_comment"), "BaseCommentFragment->onLongPressComment()")
        }
        val dataList = this.fragment.dispatchEnterAnimationEnd().commentList
        val targetItem = dataList.getOrNull(i)
        // A position past the end, e.g. i = 5 in a list of 5 items, gives null here, shows the
        // comment_sending toast and opens no menu.
        if (targetItem == null) {
            val nullLogger = LazyLogger
            if (nullLogger.getLogLevel() <= LazyLogger.LogLevel.INFO) {
                if (!nullLogger.isInitialized()) {
                    nullLogger.initialize()
                }
                ALog.i(nullLogger.getTag("tag_comment"), "BaseCommentFragment->onLongPressComment(), targetItem is null")
            }
            ToastHelper.showToast(R.string.comment_sending)
            return
        }
        if (this.fragment.dispatchEnterAnimationEnd().canDelete(targetItem)) {
            val sendingLogger = LazyLogger
            if (sendingLogger.getLogLevel() <= LazyLogger.LogLevel.INFO) {
                if (!sendingLogger.isInitialized()) {
                    sendingLogger.initialize()
                }
                ALog.i(sendingLogger.getTag("tag_comment"), "BaseCommentFragment->onLongPressComment(), isSending")
            }
            return
        }
        // Set to true before the menu opens; nothing in this class sets it back.
        this.fragment.isReplyPending = true
        BaseCommentFragment.showCommentMenu(this.fragment, this.fragment.dispatchEnterAnimationEnd().commentList, i, view)
    }

    /**
     * Opens the menu for reply i2 under comment i; a missing parent, sub-comment list or child
     * returns silently, while canDelete being true shows a toast.
     */
    override fun onCommentViewClick(parentDataListOpt: ListProvider<CommentViewInfo>, i: Int, i2: Int, view: View) {
        val dataList = this.fragment.dispatchEnterAnimationEnd().commentList
        val parentItem = dataList.getOrNull(i)
        if (parentItem != null) {
            val dataList2 = parentItem.subCommentViewInfo?.subComments
            if (dataList2 != null) {
                val targetItem = dataList2.getOrNull(i2)
                if (targetItem == null) {
                    return
                }
                if (this.fragment.dispatchEnterAnimationEnd().canDelete(targetItem)) {
                    ToastHelper.showToast(R.string.comment_sending)
                    return
                } else if (!AccountManager.isLoggedIn()) {
                    return
                } else {
                    this.fragment.isReplyPending = true
                    BaseCommentFragment.showChildCommentMenu(this.fragment, this.fragment.dispatchEnterAnimationEnd().commentList, i, i2, view)
                }
            }
        }
    }

    /**
     * The adapter receives canDelete's result for the pressed comment as this method's return
     * value.
     */
    override fun onCommentLongPress(comment: CommentViewInfo): Boolean {
        return this.fragment.dispatchEnterAnimationEnd().canDelete(comment)
    }

    override fun onCommentClick(dataList: ListProvider<CommentViewInfo>, i: Int) {
        // Without an event context or scene name, the action is scheduled with an empty string as
        // scene name.
        val sceneName = getEventContext()?.sceneName?.sceneName ?: ""
        // The action object is handed over rather than run here; whether and when it runs is
        // decided inside AccountManager.
        AccountManager.scheduleAction(sceneName, "like_comment", CommentLikeAction(this, dataList, i))
    }

    override fun onCommentChildClick(parentDataList: ListProvider<CommentViewInfo>, i: Int, i2: Int) {
        val sceneName = getEventContext()?.sceneName?.sceneName ?: ""
        AccountManager.scheduleAction(sceneName, "like_comment", ChildCommentLikeAction(this, parentDataList, i, i2))
    }

    /**
     * Forwards the user to the fragment only when one is given, but hides the keyboard of a
     * showing input dialog in either case.
     */
    override fun onUserClick(user: UserBrief?, i: Int) {
        user?.let { this.fragment.onUserClick(it, i) }
        if (this.fragment.getCommentInputDialog()?.isShowing == true) {
            this.fragment.getCommentInputDialog()?.hideKeyboard()
        }
    }

    /**
     * Stores the tapped comment as targetComment before showing the operation dialog; skipped when
     * canDelete is true.
     */
    override fun onItemClick(i: Int) {
        val targetItem = this.fragment.dispatchEnterAnimationEnd().commentList.getOrNull(i)
        if (targetItem != null) {
            if (this.fragment.dispatchEnterAnimationEnd().canDelete(targetItem)) {
                return
            }
            this.fragment.dispatchEnterAnimationEnd().targetComment = targetItem
            BaseCommentFragment.showOperationDialog(this.fragment)
        }
    }

    /**
     * Same flow as onItemClick, applied to reply i2 under comment i.
     */
    override fun onSubItemClick(i: Int, i2: Int) {
        val dataList = this.fragment.dispatchEnterAnimationEnd().commentList
        val parentItem = dataList.getOrNull(i)
        if (parentItem != null) {
            val dataList2 = parentItem.subCommentViewInfo?.subComments
            if (dataList2 != null) {
                val targetItem = dataList2.getOrNull(i2)
                if (targetItem == null) {
                    return
                }
                if (this.fragment.dispatchEnterAnimationEnd().canDelete(targetItem)) {
                    return
                }
                this.fragment.dispatchEnterAnimationEnd().targetComment = targetItem
                BaseCommentFragment.showOperationDialog(this.fragment)
            }
        }
    }

    fun getEventContext(): EventContext? {
        return this.fragment.getEventContext()
    }

    /**
     * Expanding uses the same handleComment helper as CommentLikeAction, fed with the fragment's
     * own list.
     */
    override fun onCommentExpandClick(dataOpt: ListProvider<CommentViewInfo>, itemPosition: Int) {
        BaseCommentFragment.handleComment(this.fragment, this.fragment.dispatchEnterAnimationEnd().commentList, itemPosition)
    }

    override fun onAtUserClick(user: UserBrief?, i: Int) {
        user?.let { this.fragment.onUserClick(it, i) }
        val view = this.fragment.view
        if (view != null) {
            // Block repeated taps until the delay has passed
            view.isClickable = false
            // ClickableResetTask keeps the view and sets isClickable back to true 300 ms later.
            view.postDelayed(ClickableResetTask(view), 300)
        }
    }

}
