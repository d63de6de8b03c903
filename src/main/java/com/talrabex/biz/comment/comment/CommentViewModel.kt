package com.talrabex.biz.comment.comment

import androidx.lifecycle.MutableLiveData
import com.talrabex.biz.comment.R
import com.talrabex.biz.comment.common.CommentListStore
import com.talrabex.biz.comment.common.net.CommentApi
import com.talrabex.biz.comment.common.net.CommentListCache
import com.talrabex.biz.comment.common.info.CommentViewInfo
import com.talrabex.biz.comment.common.net.CommentListHelper
import com.talrabex.biz.comment.common.net.ReplyBeanFactory
import com.talrabex.biz.comment.legacy.CommentServerInfo
import com.talrabex.common.arch.error.ErrorConverter
import com.talrabex.common.arch.load.LoadState
import com.talrabex.common.arch.toast.ToastHelper
import com.talrabex.common.util.ext.observeOnMain
import java.util.concurrent.CopyOnWriteArrayList

/** The comment page's names for the tree's states: INIT before the first answer, COMPLETE a load that is done. */
val LoadState.Companion.INIT: LoadState get() = LoadState.loading
val LoadState.Companion.COMPLETE: LoadState get() = LoadState.DONE

/**
 * The track comment page's view model (TrackCommentFragment): pages through a track's comments,
 * keeps the reply target and the draft, posts comments and replies, and deletes them.
 */
class CommentViewModel : BaseCommentViewModel() {
    val loadState = MutableLiveData<LoadState>()
    val isLoadingMore = MutableLiveData<Boolean>()
    val hasMoreData = MutableLiveData<Boolean>()
    /** The input's hint as the server words it for this track (its prompt). */
    val inputHint = MutableLiveData<String>()

    private var trackId = ""
    private var cursor = ""
    private var messageMode = false
    private var pinnedParam = CommentViewInfo.PinnedCommentParam()
    private var scrollComment: CommentServerInfo? = null

    fun setMessageMode(messageMode: Boolean) {
        this.messageMode = messageMode
    }

    fun setPinnedParam(pinnedParam: CommentViewInfo.PinnedCommentParam) {
        this.pinnedParam = pinnedParam
    }

    /** A comment the page was opened for; the first page shows it on top. */
    fun setScrollComment(info: CommentServerInfo) {
        scrollComment = info
    }

    fun canLoadMore(): Boolean = hasMoreData.value != false

    fun loadTrack(trackId: String) = loadTrackInfo(trackId)

    /**
     * The first page (isAppend false) replaces the list, a next page is added after it. In message
     * mode the comment the message is about (parentId, targetId) is pinned on top of the first page.
     */
    fun loadComments(isAppend: Boolean, trackId: String, targetId: String, parentId: String) {
        if (isAppend) {
            isLoadingMore.value = true
        } else {
            this.trackId = trackId
            cursor = ""
            loadState.value = LoadState.loading
        }
        repository.getCommentList(trackId, cursor)
            .observeOnMain()
            .doFinally { isLoadingMore.value = false }
            .subscribe({ response ->
                val page = CommentListHelper.convertServerInfos(response.comments)
                val list = if (isAppend) copyCommentList().apply { addAll(page) } else page
                if (!isAppend) {
                    // the song intros lead the first page; the input offers to add one as the server allows
                    list.addAll(0, CommentListHelper.convertServerInfos(response.songIntros, 22))
                    setReplying(response.showSongIntroEntry)
                    setEditing(response.createSongIntroAllowed)
                    scrollComment?.let { pinned -> list.add(0, pinnedOf(pinned)) }
                }
                cursor = response.cursor
                hasMoreData.value = response.hasMore
                countLiveData.value = response.count
                response.prompt?.let { inputHint.value = it }
                // The state first: the page's list observer shows the empty view only once a load has succeeded.
                loadState.value = LoadState.SUCCESS
                commentList = list
                if (!isAppend && messageMode && (parentId.isNotEmpty() || targetId.isNotEmpty())) {
                    loadPinned(parentId, targetId)
                }
            }, {
                errorLiveData.value = ErrorConverter.toLunaError(it)
                if (!isAppend) loadState.value = LoadState(false, ErrorConverter.toLunaError(it))
            })
            .addTo(this)
    }

    private fun loadPinned(parentId: String, targetId: String) {
        repository.getComment(parentId, targetId)
            .observeOnMain()
            .subscribe({ response ->
                val comment = response.comment ?: return@subscribe
                commentList = copyCommentList().apply { add(0, pinnedOf(comment)) }
            }, {
                errorLiveData.value = ErrorConverter.toLunaError(it)
            })
            .addTo(this)
    }

    private fun pinnedOf(info: CommentServerInfo) = CommentListHelper.convertServerInfo(info).apply {
        type = 18
        pinnedCommentParam = pinnedParam
    }

    fun setReplyTo(info: CommentViewInfo?) {
        targetComment = info
    }

    fun getReplyTo(): CommentViewInfo? = targetComment

    fun getCurrentReplyInfo(): CommentViewInfo? = targetComment

    fun onPageBack() {
        targetComment = null
    }

    /** A page left with comments shown keeps its list and paging in the store. */
    fun shouldCacheInput() = commentList.isNotEmpty()

    fun cacheInput(trackId: String, visibleRange: Pair<Int, Int>) = CommentListStore.putCache(trackId,
        CommentListCache(hasMoreData.value == true, cursor, countLiveData.value ?: 0, CopyOnWriteArrayList(commentList)))

    fun getDraft(trackId: String): String? = CommentListStore.getReplayText(trackId)

    fun saveDraft(trackId: String, draft: String) = CommentListStore.putReplayText(trackId, draft)

    /**
     * Posts a comment, or a reply when the bean has a target: it shows at once, gets the server's
     * id when the server takes it, and goes again when the server refuses it.
     */
    override fun onCommentReplied(
        replyBean: ReplyBeanFactory.ReplyBean,
        newCreatedComment: CommentViewInfo,
        commitCallback: Runnable
    ) {
        super.onCommentReplied(replyBean, newCreatedComment, commitCallback)
        val copied = copyCommentList()
        CommentListHelper.insertComment(copied, newCreatedComment, false)
        setCommentListWithCallback(CommentListHelper.copyComments(copied), commitCallback)
        countLiveData.value = (countLiveData.value ?: 0) + 1
        setDiged(newCreatedComment, true)
        // a song intro (the input's intro box ticked) is posted as one
        val created = if (replyBean.type == 22) {
            repository.createSongIntro(CommentApi.CreateSongIntroRequest(replyBean.groupId, replyBean.text)).map { it.commentId }
        } else {
            repository.createComment(replyBean.groupId, replyBean.groupType, newCreatedComment).map { it.createdComment }
        }
        created
            .observeOnMain()
            .doFinally { setDiged(newCreatedComment, false) }
            .subscribe({ createdId ->
                if (createdId.isEmpty()) {
                    removeFailed(newCreatedComment)
                    createResultLiveData.value = CreateCommentResult(replyBean, newCreatedComment, false)
                    return@subscribe
                }
                // the list holds a copy of the new comment: the server's id goes on that copy too
                commentList = copyCommentList().onEach { if (it.id == newCreatedComment.id) it.id = createdId }
                newCreatedComment.id = createdId
                CommentListStore.removeReplayText(trackId)
                createResultLiveData.value = CreateCommentResult(replyBean, newCreatedComment, true)
            }, {
                errorLiveData.value = ErrorConverter.toLunaError(it)
                removeFailed(newCreatedComment)
                createResultLiveData.value = CreateCommentResult(replyBean, newCreatedComment, false)
            })
            .addTo(this)
    }

    private fun removeFailed(comment: CommentViewInfo) {
        val list = copyCommentList()
        CommentListHelper.removeComment(list, comment, false)
        commentList = list
        countLiveData.value = maxOf(0, (countLiveData.value ?: 1) - 1)
    }

    /** Deletes the comment at position (the delete item of a comment's menu). */
    override fun onCommentsInserted(position: Int, list: ArrayList<CommentViewInfo>) {
        val comment = list.getOrNull(position) ?: return
        delete(comment, comment.id, "")
    }

    /** Deletes the reply at (parent position, reply position) (the delete item of a reply's menu). */
    override fun onCommentsMoved(newList: ArrayList<CommentViewInfo>, from: Int, to: Int) {
        val parent = newList.getOrNull(from) ?: return
        val reply = parent.subCommentViewInfo.subComments.getOrNull(to) ?: return
        delete(reply, parent.id, reply.id)
    }

    private fun delete(comment: CommentViewInfo, commentId: String, replyId: String) {
        repository.deleteComment(commentId, replyId)
            .observeOnMain()
            .subscribe({
                val list = copyCommentList()
                if (CommentListHelper.removeComment(list, comment, false) && comment.type != 14) {
                    countLiveData.value = maxOf(0, (countLiveData.value ?: 1) - 1)
                }
                commentList = list
                commentInfoLiveData.value = comment
                ToastHelper.showToast(R.string.comment_delete_successfully)
            }, {
                ToastHelper.showToast(R.string.comment_delete_failed)
            })
            .addTo(this)
    }
}
