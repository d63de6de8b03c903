/*
 * Abstract base for a comment screen that connects a bottom input field, a lazily built
 * CommentInputDialog and long-press floating menus to a BaseCommentViewModel supplied by the
 * subclass through dispatchEnterAnimationEnd. Listener classes reach the private actions (liking,
 * opening replies, deleting, editing, reporting) through the companion forwarders. After
 * onViewCreated, live-data observers bound to the view lifecycle update the background, clear the
 * input after a successful action, report deletions and set hints. Text typed in the dialog is
 * copied into the bottom field, and the send button and remaining-count label follow the length
 * limit from CommentInputDialog.resolveValue().
 */
package com.talrabex.biz.comment.comment

import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talrabex.biz.comment.R
import com.talrabex.biz.comment.common.CommentListStore
import com.talrabex.biz.comment.common.info.CommentViewInfo
import com.talrabex.biz.comment.common.net.CommentListHelper
import com.talrabex.biz.comment.common.net.EditSongIntroRequest
import com.talrabex.biz.comment.widget.FloatingMenu
import com.talrabex.biz.comment.widget.FloatingMenuItem
import com.talrabex.biz.comment.widget.OperateAwareEditText
import com.talrabex.biz.me.MeServiceHolder
import com.talrabex.biz.report.ReportServiceLocator
import com.talrabex.biz.report.info.ReportInfo
import com.talrabex.common.account.AccountManager
import com.talrabex.common.arch.db.entity.getCurrentUser
import com.talrabex.common.arch.error.BaseLunaError
import com.talrabex.common.arch.navigation.getNavigator
import com.talrabex.common.arch.net.entity.url.CropScreenQuarterBuilder
import com.talrabex.common.arch.net.entity.user.UserBrief
import com.talrabex.common.arch.page.fragment.BaseFragment
import com.talrabex.common.arch.tea.AudioEventContext
import com.talrabex.common.arch.tea.event.GroupClickEvent
import com.talrabex.common.arch.tea.navigation.EventTrackingNavigationDelegate
import com.talrabex.common.arch.tea.putAudioEventContext
import com.talrabex.common.arch.toast.ToastHelper
import com.talrabex.common.arch.util.safeObserve
import com.talrabex.common.image.AsyncImageView
import com.talrabex.common.tea.EventContext
import com.talrabex.common.tea.GroupType
import com.talrabex.common.tea.Page
import com.talrabex.common.tea.PageType
import com.talrabex.common.tea.TrackType
import com.talrabex.common.tea.logger.getLogger
import com.talrabex.common.ui.alert.LoadingDialog
import com.talrabex.common.ui.dialog.DialogHelper
import com.talrabex.common.ui.iconfont.IconFontView
import com.talrabex.common.util.ClipboardUtil
import com.talrabex.common.util.ext.dip2px
import com.talrabex.common.util.ext.getColorCompat
import com.talrabex.common.util.ext.view.hide
import com.talrabex.common.util.ext.view.setBottomMargin
import com.talrabex.common.util.ext.view.show
import io.reactivex.disposables.CompositeDisposable

/**
 * Subclasses provide the view model, the visible list range, the pinned reply info, view lookup
 * and the send handler, and decide when bindInputListeners runs.
 */
abstract class BaseCommentFragment(page: Page): BaseFragment(page) {
    /** The private members as the action and confirm classes reach them. */
    companion object {
        /**
         * The two handleComment overloads are chosen by the list's static type: a ListProvider
         * toggles the like, and an ArrayList opens the reply page.
         */
        internal fun handleComment(f: BaseCommentFragment, list: ListProvider<CommentViewInfo>, pos: Int) = f.toggleLikeComment(list, pos)
        internal fun handleComment(f: BaseCommentFragment, list: ArrayList<CommentViewInfo>, pos: Int) = f.showReplyList(list, pos)
        internal fun handleChildComment(f: BaseCommentFragment, list: ListProvider<CommentViewInfo>, parent: Int, child: Int) = f.toggleChildLikeComment(list, parent, child)
        internal fun showCommentMenu(f: BaseCommentFragment, list: List<CommentViewInfo>, pos: Int, view: View) = f.showOperationDialog(list, pos, view)
        internal fun showChildCommentMenu(f: BaseCommentFragment, list: List<CommentViewInfo>, parent: Int, child: Int, view: View) = f.showOperationDialog(list, parent, child, view)
        /**
         * Opens the comment input dialog with default arguments, not a floating menu.
         */
        internal fun showOperationDialog(f: BaseCommentFragment) = f.showCreateCommentDialog()
        internal fun showConfirmDialog(f: BaseCommentFragment, function: (DialogInterface) -> Unit) = f.showDeleteConfirm(function)
        internal fun deleteComment(f: BaseCommentFragment, pos: Int, list: ArrayList<CommentViewInfo>) = f.insertComments(pos, list)
        internal fun deleteChildComment(f: BaseCommentFragment, list: ArrayList<CommentViewInfo>, parent: Int, child: Int) = f.moveComments(list, parent, child)
        internal fun editComment(f: BaseCommentFragment, text: String) = f.submitSongIntroEdit(text)
        internal fun createReportInfo(f: BaseCommentFragment, info: CommentViewInfo) = f.buildReportInfo(info)
    }

    /**
     * Put into the reply page's bundle and returned to the event reporter through its
     * CommentInfoProvider.
     */
    var audioEventContext: AudioEventContext? = null
    /**
     * Time of the last accepted reply-list open, in epoch milliseconds, used by showReplyList to
     * ignore rapid repeat taps.
     */
    private var lastActionTime: Long = 0
    var recyclerView: RecyclerView? = null

    /**
     * Every read calls the abstract method again, so whether the same view model comes back each
     * time is up to the subclass.
     */
    val viewModel: BaseCommentViewModel get() = dispatchEnterAnimationEnd()
    abstract fun dispatchEnterAnimationEnd(): BaseCommentViewModel
    var isFromMessage = false
    var fromSingle = false
    /**
     * Looked up from commentBottomTv in onViewCreated and used in onDestroy to drop its operate
     * listener.
     */
    var commentEditText: OperateAwareEditText? = null
        private set
    /**
     * The comment picked through a menu's edit item, which submitSongIntroEdit later reads as the
     * target of the edit.
     */
    private var commentViewInfo: CommentViewInfo? = null
    var fromRn = false
    var isLoading: Boolean = false
    /**
     * Cleared whenever either floating menu is dismissed.
     */
    var isReplyPending = false
    /**
     * Set to false just before navigating to the reply page.
     */
    var isCommentVisible = true
    /**
     * Serves as the group id for events and likes, as the key for saved draft text in
     * CommentListStore and as the track of a song intro edit, which is skipped while this is
     * empty.
     */
    var trackId = ""
    /**
     * Disposed in onDestroy.
     */
    private val disposables = CompositeDisposable()


    abstract fun getCurrentReplyInfo(): CommentViewInfo?
    abstract fun findView(id: Int): View?
    abstract fun clearViewCache()

    abstract fun onSendComment(comment: String)

    /**
     * A lazy value caches its first result, so if first read before a context is attached this
     * stays null for the fragment's life.
     */
    val mLoadingDialog: LoadingDialog? by lazy {
        context?.let {
            return@lazy LoadingDialog(it)
        }
        return@lazy null
    }

    /**
     * Handed to the input dialog so each change in its text is mirrored into the bottom field and
     * refreshes the remaining-count label.
     */
    private val mOnCommentChangeCallback = fun(comment: String) {
        syncCommentText(comment)
        updateLeftCount(comment.length)
    }

    private val operationListener = object {
        fun onReplyClick(position: Int) {
            viewModel.commentList.getOrNull(position)?.let {
                viewModel.targetComment = it
                showCreateCommentDialog()
            }
        }

        fun onChildReplyClick(parentPosition: Int, childPosition: Int) {
            viewModel.commentList.getOrNull(parentPosition)?.subCommentViewInfo?.subComments?.getOrNull(childPosition)?.let {
                viewModel.targetComment = it
                showCreateCommentDialog()
            }
        }
    }

    /**
     * Built on first read with the scene name and three callbacks: send, text change and song
     * intro edit. Like mLoadingDialog, a null from a missing context is cached.
     */
    val mCreateCommentDialog: CommentInputDialog? by lazy {
        context?.let {
            return@lazy CommentInputDialog(
                it,
                eventContext?.sceneName?.sceneName,
                ::onSendComment,
                mOnCommentChangeCallback,
                ::submitSongIntroEdit
            )
        }
        return@lazy null
    }

    /**
     * Null if eventContext is missing on first read, in which case every like, dislike and delete
     * report below is skipped.
     */
    val mCommentEventLogger: CommentEventReporter? by lazy {
        val ctx = eventContext ?: return@lazy null
        return@lazy CommentEventReporter(viewModel, ctx, object :
            CommentEventReporter.CommentInfoProvider {
            override fun getAudioContext(): AudioEventContext? {
                return this@BaseCommentFragment.audioEventContext
            }

            override fun getGroupId(): String {
                return trackId
            }
        })
    }

    /**
     * Created once from the page and scene; setScene changes this same instance instead of
     * replacing it.
     */
    private var sceneContext: EventContext = EventContext.createWithPage(page, scene)
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        commentEditText = view.findViewById(R.id.commentBottomTv)
        // The observers use viewLifecycleOwner, so they are tied to this view and rebound each
        // time the view is recreated.
        observeLiveData()
    }

    private fun observeLiveData() {

        // Each new track blurs the background image with the given parameters and loads the album
        // cover URL formatted by CropScreenQuarterBuilder.
        viewModel.trackLiveData.safeObserve(viewLifecycleOwner) { track ->
            view?.findViewById<AsyncImageView>(R.id.iv_comment_bg)?.let {
                it.setBlurParams(1, 50)
                it.setImageURI(track.album.urlCover.getFormatUri(CropScreenQuarterBuilder()))
            }
        }
        // Any emission counts as success and clears both the bottom field and the dialog.
        viewModel.actionLiveData.safeObserve(viewLifecycleOwner) {
            onCommentSuccess()
        }
        viewModel.commentInfoLiveData.safeObserve(viewLifecycleOwner) { commentInfo ->
            mCommentEventLogger?.reportDelete(commentInfo)
        }
        // The emitted text becomes the hint of the bottom field and the dialog's pending hint; no
        // toast is shown here.
        viewModel.toastLiveData.safeObserve(viewLifecycleOwner) { toast ->
            view?.findViewById<OperateAwareEditText>(R.id.commentBottomTv)?.hint = toast
            mCreateCommentDialog?.setPendingHint(toast)

        }
    }

    /**
     * show reply list
     * */
    private fun showReplyList(
        list: ArrayList<CommentViewInfo>,
        position: Int
    ) {
        // Debounce: with a last accepted tap at 1000 ms, a tap at 1300 ms gives 300 < 500 and is
        // dropped without moving lastActionTime, so a tap at 1600 ms passes.
        if (System.currentTimeMillis() - lastActionTime < 500) return
        lastActionTime = System.currentTimeMillis()
        // No bounds check; position must index into list.
        val commentInfo = list[position]
        val bundle = Bundle()
        bundle.putParcelable("reply_list_key", commentInfo)
        bundle.putAudioEventContext(audioEventContext)
        bundle.putString("track_id", trackId)
        bundle.putBoolean("from_rn", fromRn)
        // The pinned comment is added only when the subclass returns one.
        getCurrentReplyInfo()?.apply {
            bundle.putParcelable("pinned_comment_key", this)
        }
        isCommentVisible = false
        val parent = parentFragment
        val currentEventContext = eventContext
        // A parent BaseFragment's sub-page navigator is wrapped so the navigation is tracked with
        // this fragment's event context; otherwise the fragment's own navigator is used, and if
        // that is null nothing opens.
        val parentNavigator = (parent as? BaseFragment)?.getSubPageNavigator()
        val navigator = if (parentNavigator != null) {
            EventTrackingNavigationDelegate(currentEventContext, parentNavigator)
        } else {
            getNavigator()
        }
        navigator?.navigate(R.id.comment_action_to_reply, bundle)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The reply target is stored under "reply_to".
        outState.putParcelable("reply_to", viewModel.targetComment)
    }

    /**
    * 点赞
    */
    private fun toggleLikeComment(
        commentList: ListProvider<CommentViewInfo>,
        pos: Int
    ) {
        // The like is handed to AccountManager.scheduleAction under "like_comment", with an empty
        // scene name when there is no event context.
        AccountManager.scheduleAction(eventContext?.sceneName?.sceneName ?: "", "like_comment") {
            // The comment is read again from viewModel.commentList when the block runs, not from
            // the commentList parameter, so getOrNull covers a list that has shrunk by then.
            viewModel.commentList.getOrNull(pos)?.let { commentInfo ->

                if (viewModel.canDelete(commentInfo) || viewModel.canReport(commentInfo)) return@let
                // digg is the state after the toggle: a comment not yet liked gives digg true,
                // action 1 and a like report, and a liked one gives digg false, action 3 and a
                // dislike report.
                val digg = !commentInfo.userDigged
                val request = trackId
                val action = if (commentInfo.userDigged) 3L else 1L
                // Takes the first two components of requestIdList for the event report.
                val (commentRequestId, commentSceneId) = commentInfo.requestIdList
                viewModel.likeComment(
                    viewModel.commentList,
                    pos,
                    commentInfo.id,
                    "",
                    request,
                    action
                )
                if (digg) {
                    mCommentEventLogger?.reportLike(request, commentRequestId, commentSceneId, commentInfo)
                } else {
                    mCommentEventLogger?.reportDislike(request, commentRequestId, commentSceneId, commentInfo)
                }
            }
        }
    }

    /**
     * Same flow as toggleLikeComment, but the child is found inside the parent's subComments, and
     * both the parent id and the child id go to likeSubComment.
     */
    private fun toggleChildLikeComment(
        commentList: ListProvider<CommentViewInfo>,
        parentPos: Int,
        childPos: Int
    ) {

        AccountManager
            .scheduleAction(eventContext?.sceneName?.sceneName ?: "", "like_comment") {
                viewModel.commentList.getOrNull(parentPos)?.let { commentInfo ->
                    commentInfo.subCommentViewInfo?.subComments?.getOrNull(childPos)?.let { childComment ->
                        if (viewModel.canDelete(childComment) || viewModel.canReport(childComment)) return@let
                        val digg = !childComment.userDigged
                        val request = trackId
                        val action = if (childComment.userDigged) 3L else 1L
                        val (commentRequestId, commentSceneId) = childComment.requestIdList
                        viewModel.likeSubComment(
                            viewModel.commentList,
                            parentPos,
                            childPos,
                            commentInfo.id,
                            childComment.id,
                            request,
                            action
                        )
                        if (digg) {
                            mCommentEventLogger?.reportLike(
                                request,
                                commentRequestId,
                                commentSceneId,
                                childComment
                            )
                        } else {
                            mCommentEventLogger?.reportDislike(
                                request,
                                commentRequestId,
                                commentSceneId,
                                childComment
                            )
                        }
                    }
                }
            }
    }

    /**
     * Puts the saved draft for this track back into the dialog and the bottom field, using the
     * alternate store when isAlternate is set, then shows a toast for the error code.
     */
    fun handleSendError(error: BaseLunaError, isAlternate: Boolean) {
        val defaultText = if (isAlternate) {
            CommentListStore.getAlternateReplayText(trackId)
        } else {
            CommentListStore.getReplayText(trackId)
        }
        mCreateCommentDialog?.setCommentContent(defaultText)
        syncCommentText(defaultText)

        when (error.errorCode) {
            1000014 -> {
                ToastHelper.showToast(R.string.comment_include_sensitive_word)
            }
            1000019 -> {
                ToastHelper.showToast(R.string.err_comment_toast)
            }
            1000043 -> {
                // This code shows the error's own message, or an empty toast when there is none.
                ToastHelper.showToast(error.msg.orEmpty())
            }
            else -> {
                ToastHelper.showToast(R.string.comment_added_fail)
            }
        }


    }

    /**
     * Long-press menu for a child comment. It works on a copy from CommentListHelper.copyComments
     * and indexes it directly, so both positions must be valid. Reply and copy are always offered,
     * edit is offered for the owner's song intro, and delete only for the owner; non-owners get no
     * report item here.
     */
    private fun showOperationDialog(
        commentList: List<CommentViewInfo>,
        parentPosition: Int,
        childPosition: Int,
        view: View
    ) {
        val newList = CommentListHelper.copyComments(commentList)
        val targetItem = newList[parentPosition].subCommentViewInfo.subComments[childPosition]
        // Tag 33554432 on the pressed view is true while the menu is up; the dismiss callback sets
        // it back to false.
        view.setTag(33554432, true)
        var deleteOrReportItem: FloatingMenuItem? = null
        if (AccountManager.isLoggedIn() && AccountManager
                .getUserId() == targetItem.user.id
        ) {
            deleteOrReportItem = FloatingMenuItem(
                R.string.iconfont_comment_press_delete,
                R.string.comment_popup_delete
            ) {
                showDeleteConfirm {
                    // The delete confirmation passes the copied list with both indices to the view
                    // model's onCommentsMoved.
                    moveComments(newList, parentPosition, childPosition)
                }
            }
        }
        val editItem = FloatingMenuItem(R.string.iconfont_comment_press_copy, R.string.comment_popup_edit) {
            val hint = getString(R.string.comment_song_intro_edit_hint)
            showCreateCommentDialog(hint, targetItem.content, true)
            // The target is stored after the dialog opens so that a later submit through
            // submitSongIntroEdit edits this comment.
            commentViewInfo = targetItem
        }
        val floatingMenu = FloatingMenu(view)
            .setDismissCallback {
                isReplyPending = false
                view.setTag(33554432, false)
            }
            .addItem(FloatingMenuItem(R.string.iconfont_comment_press_reply, R.string.comment_popup_reply) {
                operationListener.onChildReplyClick(parentPosition, childPosition)
            })
            .addItem(FloatingMenuItem(R.string.iconfont_comment_press_copy, R.string.comment_popup_copy) {
                ClipboardUtil.copyToClipboard(requireContext(), targetItem.content)
            })
        if ((targetItem.isPinnedCommentIsSongIntro || targetItem.isSongIntro) && targetItem.user.id == AccountManager.getUserId()) floatingMenu.addItem(
            editItem
        )
        deleteOrReportItem?.let { floatingMenu.addItem(it) }
        // getListVisibleRange is called twice here, once for each coordinate of the offset.
        floatingMenu.setOffset(getPositionPair().first, getPositionPair().second)
            .show()
    }

    private fun buildReportInfo(commentViewInfo: CommentViewInfo): ReportInfo {
        // Report info holds the comment id, the author's user id, null and the page name.
        return ReportInfo(commentViewInfo.id, commentViewInfo.user.id, null, page.name)
    }

    /**
     * 操作菜单
     * @param commentList List<CommentViewInfo>
     * @param position Int
     * @param view View
     */
    private fun showOperationDialog(
        commentList: List<CommentViewInfo>,
        position: Int,
        view: View
    ) {
        val newList = CommentListHelper.copyComments(commentList)
        val targetItem = newList[position]
        view.setTag(33554432, true)
        val deleteOrReportItem =
            if (
                AccountManager.isLoggedIn()
                &&
                AccountManager.getUserId() == targetItem.user.id
            ) {
                FloatingMenuItem(R.string.iconfont_comment_press_delete, R.string.comment_popup_delete) {
                    showDeleteConfirm {
                        // The confirmed delete sends the position and the copied list to the view
                        // model's onCommentsInserted.
                        insertComments(position, newList)
                    }
                }
            } else {
                FloatingMenuItem(R.string.iconfont_action_report, R.string.comment_popup_report) {
                    // The report dialog opens only when a navigator exists, although the navigator
                    // itself is not passed on. It uses the original list instead of the copy.
                    getNavigator()?.let { navigator ->
                        ReportServiceLocator.getService()
                            ?.showReportDialog(childFragmentManager, buildReportInfo(commentList[position]))
                    }
                }
            }
        val editItem = FloatingMenuItem(R.string.iconfont_comment_press_report, R.string.comment_popup_edit) {
            val hint = getString(R.string.comment_song_intro_edit_hint)
            showCreateCommentDialog(hint, targetItem.content, true)
            commentViewInfo = targetItem
        }
        val floatingMenu = FloatingMenu(view)
            .setDismissCallback {
                isReplyPending = false
                view.setTag(33554432, false)
            }
            .addItem(FloatingMenuItem(R.string.iconfont_comment_press_reply, R.string.comment_popup_reply) {
                operationListener.onReplyClick(position)
            })
            .addItem(FloatingMenuItem(R.string.iconfont_comment_press_copy, R.string.comment_popup_copy) {
                ClipboardUtil.copyToClipboard(requireContext(), targetItem.content)
            })
        if ((targetItem.isPinnedCommentIsSongIntro || targetItem.isSongIntro) && targetItem.user.id == AccountManager.getUserId()) floatingMenu.addItem(editItem)
        // Items appear in this order: reply, copy, then edit if allowed, then delete or report.
        floatingMenu.addItem(deleteOrReportItem)
            .setOffset(getPositionPair().first, getPositionPair().second)
            .show()
    }

    abstract fun getListVisibleRange(): Pair<Int, Int>

    fun getPositionPair() = getListVisibleRange()

    fun getCommentInputDialog() = mCreateCommentDialog

    /**
     * Each call builds a new CommentActionListener bound to this fragment.
     */
    fun getCommentAdapterOf(): CommentListAdapter.ItemClickListener = CommentActionListener(this)

    /** Redraws the list's rows, as the view model holds them. */
    fun reloadList() {
        recyclerView?.adapter?.notifyDataSetChanged()
    }

    /**
     * True only when the list has a vertical scroll offset above zero; with no RecyclerView
     * attached it returns false.
     */
    fun isScrolledByUser() = (recyclerView?.computeVerticalScrollOffset() ?: 0) > 0

    fun showCreateCommentDialog(
        hint: String = "",
        editText: String = "",
        firstSendEvent: Boolean = false
    ) {
        // No target comment means a new top-level comment. Reply mode also requires the view
        // model's replying state and a screen not opened from RN.
        val isDefaultAction = viewModel.targetComment == null
        val shouldReply = viewModel.isReplying() && isDefaultAction && !fromRn
        val shouldEdit = viewModel.isEditing() && isDefaultAction
        val name = viewModel.targetComment?.user?.nickname
        // A target nickname wins over the passed hint: a target named Ann gives "@Ann" whatever
        // hint was given.
        val displayHint = if (name != null) {
            "@$name"
        } else {
            hint
        }
        val fromGroupType = if (isDefaultAction) "comment" else "reply_comment"
        // Returns when the dialog could not be built, is already showing, or the fragment is not
        // visible.
        val shouldShow = mCreateCommentDialog?.isShowing?.not() ?: return
        val isVisible = isVisible
        if (!shouldShow || !isVisible) {
            return
        }
        mCreateCommentDialog?.showComment(
            displayHint,
            shouldReply,
            shouldEdit,
            firstSendEvent,
            fromGroupType
        )
        // Prefilled text is set after the dialog is shown.
        if (editText.isNotEmpty()) {
            mCreateCommentDialog?.setCommentContent(editText)
        }

    }

    /**
     * 提交修改歌曲介绍
     */
    private fun submitSongIntroEdit(text: String) {

        // Copied to a local so it can be smart-cast. With empty text, no chosen comment or an
        // empty trackId, the edit is dropped silently.
        val comment = commentViewInfo
        if (text.isNotEmpty() && comment != null && trackId.isNotEmpty()) {
            viewModel.editSongIntro(EditSongIntroRequest(trackId, text, comment.id), comment)
        }

    }

    private fun moveComments(
        comments: ArrayList<CommentViewInfo>,
        fromIndex: Int,
        toIndex: Int
    ) {
        viewModel.onCommentsMoved(comments, fromIndex, toIndex)
    }

    private fun insertComments(
        fromIndex: Int,
        comments: ArrayList<CommentViewInfo>
    ) {
        viewModel.onCommentsInserted(fromIndex, comments)
    }

    /**
     * Without an activity no dialog appears and the callback never runs.
     */
    private fun showDeleteConfirm(function: (DialogInterface) -> Unit) {
        activity?.let {
            DialogHelper.showConfirmDialog(
                it,
                R.string.comment_message_delete_comment,
                R.string.comment_button_text_delete,
                R.string.cancel,
                function
            )
        }
    }

    private fun syncCommentText(text: String) {
        val inputText = view?.findViewById<OperateAwareEditText>(R.id.commentBottomTv)?.text?.toString()
        // Skips setText when the bottom field already holds this text, which would otherwise fire
        // its text watcher again.
        if (text == inputText) {
            return
        }
        if (text.isEmpty()) {
            view?.findViewById<OperateAwareEditText>(R.id.commentBottomTv)?.setText("")
            updateSendButton("")
        } else if (text.isBlank()) {
            view?.findViewById<OperateAwareEditText>(R.id.commentBottomTv)?.setText(text)
            updateSendButton(text)
        } else {
            view?.findViewById<OperateAwareEditText>(R.id.commentBottomTv)?.setText(text)
            updateSendButton(text)
        }
    }

    fun updateSendButton(editable: String) {
        // Valid means non-blank and no longer than the limit: with a limit of 300, 300 characters
        // pass and 301 fail.
        var isValid = !editable.isBlank()
        if (isValid && editable.length > CommentInputDialog.resolveValue()) {
            isValid = false
        }
        view?.findViewById<IconFontView>(R.id.commentSendBtn)?.let {
            it.isClickable = isValid
        }
        view?.findViewById<IconFontView>(R.id.commentSendBtn)?.let {
            // The button is shown dimmed at 0.25 and kept unclickable until the text is valid.
            it.alpha = if (isValid) {
                0.8f
            } else {
                0.25f
            }
        }

    }

    fun updateLeftCount(textCount: Int) {
        // The label appears only when 20 or fewer characters remain. Strings of four or more
        // characters are cut to two plus "...", which within this range happens only for overflows
        // of 100 or more: -100 shows "-1...". A count of zero or above is drawn in white_alpha_50
        // and an overflow in red, so 15 shows "15" and -5 shows a red "-5".
        val restCount = CommentInputDialog.resolveValue() - textCount
        view?.findViewById<TextView>(R.id.tv_comment_left_count)?.let {
            // Margin updates happen only when the count label exists in the layout.
            updateSendButtonState()
            if (restCount <= 20) {
                it.show()
                val count = restCount.toString()
                it.text = if (count.length >= 4)
                    count.subSequence(0, 2).toString() + "..."
                else count
                if (restCount >= 0)
                    it.setTextColor(getColorCompat(R.color.white_alpha_50))
                else it.setTextColor(Color.parseColor("#EA466B"))
            } else {
                it.hide()
            }
        }

    }

    /**
     * 输入框多于一行时去掉发送按钮的底部边距
     */
    private fun updateSendButtonState() {

        view?.findViewById<OperateAwareEditText>(R.id.commentBottomTv)?.let {
            val lin = it.lineCount
            // Zero or one line keeps a 7 dp bottom margin on the send button.
            if (lin == 0 || lin == 1) {
                requireView().findViewById<IconFontView>(R.id.commentSendBtn)
                    .setBottomMargin(dip2px(7))
            } else {
                requireView().findViewById<IconFontView>(R.id.commentSendBtn)
                    .setBottomMargin(0)
            }
        }
    }

    /**
     * Does nothing if the view is not created yet. Each call adds another TextWatcher on top of
     * any earlier ones.
     */
    fun bindInputListeners() {

        view?.findViewById<OperateAwareEditText>(R.id.commentBottomTv)?.setOnOperateListener(object : OperateAwareEditText.OnOperateListener {

            override fun onCut() {
            }

            // A paste opens the input dialog and copies the bottom field's text into it.
            override fun onPaste() {
                showCreateCommentDialog()
                view?.findViewById<OperateAwareEditText>(R.id.commentBottomTv)?.text?.toString()
                    ?.let { text ->
                        mCreateCommentDialog?.setCommentContent(text)
                        updateSendButton(text)
                    }
            }


            override fun onCopy() {}
        })

        view?.findViewById<OperateAwareEditText>(R.id.commentBottomTv)?.addTextChangedListener(object : TextWatcher {
            // Refreshes the send button after every edit, including the setText calls made in
            // syncCommentText and resetInput.
            override fun afterTextChanged(s: Editable?) {
                updateSendButton(s.toString())
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }

    fun showLoadingDialog() {
        val dialog = mLoadingDialog
        // Shown only if it exists and is not already showing; nothing here dismisses it.
        if (dialog != null && !dialog.isShowing) {
            mLoadingDialog?.show()
        }
    }

    fun onCommentSuccess() {
        resetInput()
        mCreateCommentDialog?.clearAll()
    }

    /**
     * Open so subclasses can reset more state. If bindInputListeners has run, the empty setText
     * also fires the watcher, which dims the button.
     */
    open fun resetInput() {
        view?.findViewById<OperateAwareEditText>(R.id.commentBottomTv)?.setText("")
        view?.findViewById<IconFontView>(R.id.commentSendBtn)?.let {
            it.isClickable = false
        }
        updateSendButtonState()

    }

    fun onUserClick(brief: UserBrief, position: Int) {
        // The click event falls back to the List page-type label for position when there is no
        // event context, and rank is the tapped row.
        val event = GroupClickEvent()
        event.requestId = eventContext?.requestId
        event.groupId = brief.id
        event.groupType = GroupType.User
        event.fromGroupId = trackId
        event.fromGroupType = GroupType.Track
        event.position = eventContext?.pageType?.label ?: PageType.List.label
        event.sceneName = eventContext?.sceneName
        event.rank = position
        eventContext?.getLogger()?.log(event)

        // The current user opens the me tab. Another user with a non-empty artistId opens the
        // artist page, and the return leaves onUserClick because let is inline. Anyone else opens
        // the normal home page.
        if (getCurrentUser()?.id == brief.id) {
            getNavigator()?.let {
                MeServiceHolder.getMeService()?.openMeTab(it)
            }
        } else {
            getNavigator()?.let { navigator ->

                if (!TextUtils.isEmpty(brief.artistId)) {  //如果歌手id不为空

                    MeServiceHolder.getMeService()
                        ?.openArtistHomePage(navigator, brief.id, brief.artistId!!)
                    return
                }
                MeServiceHolder.getMeService()?.openHomePage(navigator, brief.id)
            }
        }
    }

    fun isActivityFinishing(): Boolean {
        // A detached fragment counts as finishing.
        val activity = activity ?: return true
        return activity.isFinishing
    }

    /**
     * Changes and returns the shared sceneContext, so earlier holders of it see the new group id,
     * group type and page type.
     */
    fun setScene(
        id: String,
        type: GroupType = GroupType.None,
        pageType: PageType = PageType.None,
        trackType: TrackType? = null
    ): EventContext {
        sceneContext.groupId = id
        sceneContext.groupType = type
        sceneContext.pageType = pageType
        return sceneContext

    }

    /**
     * Dismisses the input dialog, disposes the subscriptions and removes the bottom field's
     * operate listener before the base class runs onDestroy.
     */
    override fun onDestroy() {
        mCreateCommentDialog?.dismiss()
        disposables.dispose()
        commentEditText?.clearOnOperateListener()
        super.onDestroy()
    }
}
