/*
 * Manages a reply thread under one parent comment. loadComments fills the list from the
 * sub-comment cache in CommentListStore or from repository.getReplyList, and applyReplyList or
 * applyCommentList builds the list: the parent and a type 17 item come first, then the replies,
 * each given a position. Replies are added to the list before the server confirms them and are
 * removed again if the request fails. Deletions and likes are sent on through the
 * CommentRepository plugin's postCommentModify. The cursor only makes sense after a first-page
 * call, loadComments(more = false), because later pages continue from it.
 */
package com.talrabex.biz.comment.comment

import androidx.lifecycle.MutableLiveData
import com.talrabex.biz.comment.R
import com.talrabex.biz.comment.common.CommentListStore
import com.talrabex.biz.comment.common.info.CommentViewInfo
import com.talrabex.biz.comment.common.net.CommentListCache
import com.talrabex.biz.comment.common.net.CommentListHelper
import com.talrabex.biz.comment.common.net.DeleteCommentResponse
import com.talrabex.biz.comment.common.net.ReplyBeanFactory
import com.talrabex.biz.comment.common.net.ReplyListResponse
import com.talrabex.biz.comment.common.repository.CommentRepository
import com.talrabex.common.arch.error.ErrorConverter
import com.talrabex.common.arch.load.LoadState
import com.talrabex.common.arch.toast.ToastHelper
import com.talrabex.common.arch.user_plugin.UserPluginStore
import com.talrabex.common.logger.LazyLogger
import com.talrabex.common.util.ext.observeOnMain
import com.ss.android.agilelogger.ALog
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.CopyOnWriteArrayList

class CommentThreadViewModel : BaseCommentViewModel() {

    /**
     * 为 true 时不读取也不写入子评论缓存
     */
    var isSubCommentMode = false

    /**
     * Paging token passed to getReplyList. An empty string asks for the first page; it is reset by
     * a first-page load and replaced from the response or the cache.
     */
    private var cursor = ""
    val hasMoreLiveData = MutableLiveData<Boolean>()
    var hasMore = true
        private set

    /**
     * 父评论，显示在列表第一条
     */
    var parentComment: CommentViewInfo? = null

    /**
     * Set to loading at the start of a first-page fetch and to error on any fetch failure;
     * applyReplyList and applyCommentList set empty or success.
     */
    val loadStateLiveData = MutableLiveData<LoadState>()
    /**
     * Starts false and is only set to true when the deleted comment is the parent itself.
     */
    val loadingLiveData2 = MutableLiveData<Boolean>().apply {
        value = false
    }

    /**
     * 回复index
     */
    var replyIndex = -1

    var pendingComment: CommentViewInfo? = null

    /**
     * Does nothing when parentComment is null. Otherwise then runs first and mutate runs after it,
     * and each one reads parentComment again at the time it runs.
     */
    fun withParentComment(
        mutate: ((CommentViewInfo) -> Unit)? = null,
        then: (CommentViewInfo) -> Unit
    ) {
        parentComment?.let {
            then(it)
        }
        if (mutate != null) {
            parentComment?.let(mutate)
        }
    }

    /**
     * A first-page load (more = false) resets cursor and hasMore before choosing between the cache
     * and the network.
     */
    fun loadComments(more: Boolean, trackId: String, commentId: String) {
        if (!more) {
            cursor = ""
            hasMore = true
        }
        val cache: CommentViewInfo? =
            CommentListStore.findComment(trackId, commentId)

        // The cache is used only for a first page outside sub-comment mode. The parent is always
        // replaced by a copy of the cached comment, but the network request is skipped only when
        // that comment also holds a subCommentCache; otherwise control falls through to the fetch
        // with the new parent.
        if (!isSubCommentMode && !more && cache != null) {
            parentComment = CommentViewInfo.CREATOR.create(cache)
            cache.subCommentCache?.let { cached ->
                if (!more) {
                    this.commentList = ArrayList()
                }
                applyCommentList(cached)
                return
            }
        }
        if (!more) {
            // Only a first page reports loading, so fetching further pages does not switch the
            // screen to a full loading state.
            loadStateLiveData.postValue(LoadState.loading())
        }

        // Runs on the io scheduler, so loadingLiveData and loadStateLiveData are updated with
        // postValue. A successful response goes to applyReplyList.
        repository.getReplyList(commentId, cursor)
                .doOnSubscribe {
                    loadingLiveData.postValue(true)
                }
                .doFinally {
                    loadingLiveData.postValue(false)
                }
                .subscribeOn(Schedulers.io())
                .subscribe({ respRemote ->
                    applyReplyList(respRemote, more)
                }, { err ->
                    loadStateLiveData.postValue(LoadState.error())

                    // A failed page load keeps the list already shown.
                    if (more) {
                        return@subscribe
                    }
                    // If the current list already starts with the parent, it is left unchanged
                    // after the failure.
                    val lastList = this@CommentThreadViewModel.commentList
                    val copied = CommentListHelper.copyComments(lastList)
                    if (copied.isNotEmpty()) {
                        when (copied[0].id) {
                            parentComment?.id -> {
                                return@subscribe
                            }
                            else -> {
                                // let parent Comment in top
                            }
                        }
                    }

                    // 不管三七二十一，原评论先顶着再说
                    parentComment?.let {
                        // Otherwise the parent is placed at the head with the next position,
                        // followed by a type 17 item, so the thread still shows its parent.
                        replyIndex += 1
                        CommentListHelper.setPosition(it, replyIndex)
                        copied.add(0, it)

                        // split parent to smooth rec comments
                        copied.add(1, CommentViewInfo().apply {
                            type = 17
                        })
                    }
                    this@CommentThreadViewModel.commentList = copied
                })
            .addTo(this)
    }

    override fun onCommentReplied(
        replyBean: ReplyBeanFactory.ReplyBean,
        newCreatedComment: CommentViewInfo,
        commitCallback: Runnable
    ) {
        super.onCommentReplied(replyBean, newCreatedComment, commitCallback)

        // A count that is still null stays null instead of becoming 1.
        val commentNumOld = countLiveData.value
        val commentNumNew = if (commentNumOld == null) null else commentNumOld + 1
        countLiveData.value = commentNumNew
        // The new comment is highlighted with its creation time and marked by setDiged while the
        // request is pending; doFinally clears that mark.
        newCreatedComment.highlightInfo = CommentViewInfo.HighlightInfo(newCreatedComment.timeCreated)
        setDiged(newCreatedComment, true)

        val lastList = commentList
        val copied = CommentListHelper.copyComments(lastList)
        // Index 2 is just after the parent and the type 17 item; for example, [parent, sep, r1]
        // becomes [parent, sep, new, r1]. A list with fewer than two items gets no inserted
        // comment.
        if (copied.size >= 2) {
            copied.add(2, newCreatedComment)
        }
        this.setCommentListWithCallback(CommentListHelper.copyComments(copied), commitCallback)

        // 发送评论请求提交
        repository.createComment(
            replyBean.groupId,
            replyBean.groupType,
            newCreatedComment
        ).observeOnMain()
            .doFinally {
                setDiged(newCreatedComment, false)
            }
            .subscribe({ respRemote ->
                if (respRemote.createdComment.isEmpty()) {
                    createResultLiveData.postValue(
                        CreateCommentResult(replyBean, newCreatedComment, false))
                } else {
                    // The local object takes the server id, and the list is published again from a
                    // fresh copy. Payload code 2 carries the parent id and a copy of the new
                    // comment, and the draft for the current track is cleared.
                    newCreatedComment.id = respRemote.createdComment
                    replaceCommentList(CommentListHelper.copyComments(copied))
                    UserPluginStore.getPlugin(CommentRepository::class.java)
                        ?.postCommentModify(
                            CommentPayload(
                                2,
                                parentComment?.id,
                                null,
                                CommentViewInfo.CREATOR.create(newCreatedComment)
                            )
                        )
                    createResultLiveData.postValue(
                        CreateCommentResult(replyBean, newCreatedComment, true))
                    clearDraft(currentTrack?.id ?: "")
                }
            }) { throwable ->
                errorLiveData.postValue(ErrorConverter.toLunaError(throwable))

                // 删除自己添加的评论
                copied.remove(newCreatedComment)
                // The error branch takes the comment back out of the list, lowers the known count
                // by one and lowers the parent's countReply.
                this.commentList = CommentListHelper.copyComments(copied)

                // 减回复数
                countLiveData.value = countLiveData.value?.let { it - 1 }
                withParentComment {
                    it.countReply -= 1
                }
                createResultLiveData.postValue(
                    CreateCommentResult(replyBean, newCreatedComment, false))
            }
    }

    // 删除当前列表中 start 位置的评论
    override fun onCommentsInserted(start: Int, ignored: ArrayList<CommentViewInfo>) {
        val lastList = CommentListHelper.copyComments(commentList)
        val toDelete = lastList.getOrNull(start)

        toDelete?.run {
            val idPair = if (isNormalComment) {
                arrayListOf(id, "")
            } else {
                arrayListOf(belongTo, id)
            }

            repository.deleteComment(idPair[0], idPair[1]).observeOnMain()
                    .subscribe(
                        DeleteCommentConsumer(this),
                        Consumer { err ->
                            val logger = LazyLogger
                            val tag = TAG
                            // The logger is initialized lazily and only when its level allows
                            // ERROR. The failure toast is shown whatever the level.
                            if (logger.level <= LazyLogger.LogLevel.ERROR) {
                                if (!logger.isInitialized()) {
                                    logger.initialize()
                                }
                                if (err == null) {
                                    ALog.e(logger.decorateTag(tag), "remove comment exception")
                                } else {
                                    ALog.e(logger.decorateTag(tag), "remove comment exception", err)
                                }
                            }
                            ToastHelper.showToast(R.string.comment_delete_failed)
                        })
                .addTo(this@CommentThreadViewModel)
        }
    }

    /**
     * Holds the comment being deleted. It runs on the main thread because the request is observed
     * with observeOnMain, which allows direct .value writes.
     */
    inner class DeleteCommentConsumer(private val comment: CommentViewInfo) : Consumer<DeleteCommentResponse> {
        override fun accept(response: DeleteCommentResponse) {
            onDeleteResponse(response)
        }

        private fun onDeleteResponse(response: DeleteCommentResponse) {
            // When the parent itself is deleted, the list and the counts are left alone; only
            // loadingLiveData2, a toast and payload code 0 report it.
            if (comment.id == parentComment?.id) {
                loadingLiveData2.value = true
                ToastHelper.showToast(R.string.comment_delete_successfully)
                UserPluginStore.getPlugin(CommentRepository::class.java)?.postCommentModify(
                    CommentPayload(
                        0,
                        comment.id,
                        null
                    )
                )
                return
            }

            // The reply count is lowered first, and then the comment is taken out of the parent's
            // subCommentViewInfo.subComments. Both must be non-null here, or the !! operators
            // throw.
            withParentComment({
                it.subCommentViewInfo!!.subComments!!.remove(comment)
            }) {
                it.countReply -= 1
            }

            val commentList =
                this@CommentThreadViewModel.commentList
            val copied =
                CommentListHelper.filterComments(commentList) {
                    it.id != comment.id
                }
            val maybeParentComment =
                CommentListHelper.findCommentById(
                    copied,
                    parentComment?.id ?: ""
                )
            // When at most two items remain and the parent is among them, type 16 entries are
            // removed from the parent's sub-comment list.
            if (copied.size <= 2 && maybeParentComment != null) {
                maybeParentComment.subCommentViewInfo?.subComments?.removeAll { info ->
                    info.type == 16
                }
            }
            this@CommentThreadViewModel.commentList = copied
            // A null count is treated as 1, so the result is 0; a count of 5 becomes 4. The new
            // value is sent as replyCount with payload code 1.
            val commentCount = (countLiveData.value ?: 1) - 1
            countLiveData.postValue(commentCount)
            UserPluginStore.getPlugin(CommentRepository::class.java)?.postCommentModify(
                CommentPayload(
                    1,
                    parentComment?.id ?: "",
                    comment.id,
                    replyCount = commentCount
                )
            )
            ToastHelper.showToast(R.string.comment_delete_successfully)

            // Publishes the deleted comment to observers.
            commentInfoLiveData.postValue(comment)
        }
    }

    /**
     * After the base handling, a type 14 item sends payload code 3. A type 12 item sends code 4
     * only when it is the parent, and any other type sends nothing.
     */
    override fun onCommentLiked(targetItem: CommentViewInfo) {
        super.onCommentLiked(targetItem)
        when (targetItem.type) {
            14 -> {
                UserPluginStore.getPlugin(CommentRepository::class.java)?.postCommentModify(
                    CommentPayload(
                        3,
                        parentComment?.id,
                        targetItem.id,
                        targetItem
                    )
                )
            }
            12 -> {
                if (parentComment?.id == targetItem.id) {
                    // 评论的点赞同步
                    UserPluginStore.getPlugin(CommentRepository::class.java)?.postCommentModify(
                        CommentPayload(
                            4,
                            parentComment?.id,
                            null,
                            targetItem
                        )
                    )
                }
            }
            else -> {
            }
        }
    }

    /**
     * Drafts are kept in CommentListStore, keyed by track id.
     */
    fun clearDraft(trackId: String) = CommentListStore.removeAlternateReplayText(trackId)

    fun saveDraft(trackId: String, draft: String) =
        CommentListStore.putAlternateReplayText(trackId, draft)

    fun getDraft(trackId: String): String? = CommentListStore.getAlternateReplayText(trackId)

    /**
     * Mutates the given list in place, giving every item the parent's id, or an empty
     * string when there is no parent.
     */
    private fun assignBelongTo(src: CopyOnWriteArrayList<CommentViewInfo>): CopyOnWriteArrayList<CommentViewInfo> {
        src.forEach {
            it.belongTo = parentComment?.id ?: ""
        }
        return src
    }

    /**
     * Restores the paging state and the count from the cache; a null cursor becomes "". The empty
     * state is set with .value, so this must run on the main thread, and no success state is set
     * here.
     */
    private fun applyCommentList(cached: CommentListCache) {
        cursor = cached.cursor ?: ""
        hasMore = cached.hasMore
        hasMoreLiveData.postValue(cached.hasMore)
        countLiveData.postValue(cached.count)

        withParentComment {
            it.countReply = cached.count
        }
        if (cached.comments.isEmpty()) {
            loadStateLiveData.value = LoadState.empty()
        }

        val nullList: ArrayList<CommentViewInfo> = ArrayList()
        this.replyIndex = -1
        // assignBelongTo changes the cached objects themselves, so the cache entries also receive
        // the parent's id.
        val respComments = assignBelongTo(cached.comments)
        // Any cached type 12 entry carrying the parent's id is removed, and the current parent
        // instance is put at index 0 in its place.
        if (respComments.removeAll { it.type == 12 && it.id == parentComment?.id }) {
            respComments.add(0, parentComment!!)
        }

        replyIndex = CommentListHelper.assignPositionsFrom(respComments, replyIndex)
        // Copied into a new ArrayList, so commentList is not the same list object the cache holds.
        nullList.addAll(respComments)
        commentList = nullList
    }

    private fun applyReplyList(remote: ReplyListResponse, more: Boolean) {
        if (!more) {
            val nullList: ArrayList<CommentViewInfo> = ArrayList()

            if (remote.replyInfos.isEmpty()) {
                loadStateLiveData.postValue(LoadState.empty())
            } else {
                loadStateLiveData.postValue(LoadState.success())
            }

            // The parent, when there is one, takes position 0, so these replies are numbered from 1.
            replyIndex = if (parentComment != null) 0 else -1
            // Each reply is wrapped, numbered, given type 14 and linked to the parent. With a
            // parent present, three replies are numbered 1, 2 and 3, and the parent then takes 0;
            // without a parent they are numbered 0, 1 and 2.
            val respComments = remote.replyInfos.map {
                CommentViewInfo(it).apply {
                    replyIndex += 1
                    CommentListHelper.setPosition(this, replyIndex)
                    this.type = 14
                    this.belongTo = this@CommentThreadViewModel.parentComment?.id ?: ""
                    this.parentComment = this@CommentThreadViewModel.parentComment
                }
            }
            // 重置回复index
            replyIndex = -1

            if (parentComment != null) {
                replyIndex += 1
                CommentListHelper.setPosition(parentComment!!, replyIndex)
                nullList.add(parentComment!!)
                // split parent to smooth rec comments
                nullList.add(CommentViewInfo().apply {
                    type = 17
                })
            }

            nullList.addAll(respComments)
            commentList = nullList
        } else {

            val commentList =
                this@CommentThreadViewModel.commentList
            val copied = CommentListHelper.copyComments(commentList)

            // request comment list finish
            loadStateLiveData.postValue(LoadState.success())

            // Further pages continue numbering from the tail position of the current list and are
            // appended to a copy of it.
            replyIndex = CommentListHelper.getTailPosition(
                copied
            )
            val newReplies = remote.replyInfos.map {
                CommentViewInfo(it).apply {
                    replyIndex += 1
                    CommentListHelper.setPosition(this, replyIndex)
                    this.type = 14
                    this.belongTo = this@CommentThreadViewModel.parentComment?.id ?: ""
                    this.parentComment = this@CommentThreadViewModel.parentComment
                }
            }
            copied.addAll(newReplies)
            this.commentList = copied
        }

        // Paging state is stored only after the list is updated. The parent's countReply follows
        // the server count.
        cursor = remote.cursor
        hasMore = remote.hasMore
        hasMoreLiveData.postValue(remote.hasMore)
        countLiveData.postValue(remote.count)
        withParentComment {
            it.countReply = remote.count
        }

        // In sub-comment mode the cache is never written.
        if (isSubCommentMode) {
            return
        }

        persistCommentList(remote.count)
    }

    /**
     * Saves the cache with the current count, or 0 if no count is known yet.
     */
    fun persistCommentList() {
        persistCommentList(countLiveData.value ?: 0)
    }

    /**
     * The cache key is the track id from trackLiveData and the parent id, each "" when missing. It
     * stores a snapshot copy of commentList, so later changes to the list do not reach the cache.
     */
    private fun persistCommentList(count: Int) {
        val track = trackLiveData.value
        val gid = track?.id ?: ""
        val cid = parentComment?.id ?: ""
        CommentListStore.setSubCommentCache(
            gid,
            cid,
            CommentListCache(
                hasMore,
                cursor,
                count,
                CopyOnWriteArrayList(this@CommentThreadViewModel.commentList)
            )
        )
    }

    /**
     * Moving items has no effect on this screen's data.
     */
    override fun onCommentsMoved(
        parentDataList: ArrayList<CommentViewInfo>,
        fromPosition: Int,
        toPosition: Int
    ) {
    }
}
