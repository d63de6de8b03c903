/*
 * Holds the shared state of a comment screen as LiveData fields, plus the operations on it:
 * loading the current track, editing a song intro and liking comments or replies. Each list change
 * is made on a list from CommentListHelper.copyComments and then published through commentList or
 * one of the set/replace methods, so observers of commentListLiveData receive a new wrapper.
 * Network work goes through the CommentRepository plugin. Results are moved to the main thread
 * before LiveData is touched, and every subscription is tied to this view model through addTo.
 * Subclasses supply insert and move handling and may override the reply and like hooks.
 */
package com.talrabex.biz.comment.comment

import androidx.lifecycle.MutableLiveData
import com.talrabex.biz.comment.R
import com.talrabex.biz.comment.common.info.CommentViewInfo
import com.talrabex.biz.comment.common.net.CommentListHelper
import com.talrabex.biz.comment.common.net.EditSongIntroRequest
import com.talrabex.biz.comment.common.net.ReplyBeanFactory
import com.talrabex.biz.comment.common.repository.CommentRepository
import com.talrabex.biz.playing.PlayingServiceLocator
import com.talrabex.common.arch.db.entity.Track
import com.talrabex.common.arch.error.BaseLunaError
import com.talrabex.common.arch.error.ErrorConverter
import com.talrabex.common.arch.error.ErrorFactory
import com.talrabex.common.arch.page.BaseViewModel
import com.talrabex.common.arch.toast.ToastHelper
import com.talrabex.common.arch.user_plugin.UserPluginStore
import com.talrabex.common.logger.LazyLogger
import com.talrabex.common.tea.EventContext
import com.talrabex.common.tea.event.BaseEvent
import com.talrabex.common.tea.logger.getLogger
import com.talrabex.common.util.ext.getString
import com.ss.android.agilelogger.ALog
import com.talrabex.common.util.ext.observeOnMain
import io.reactivex.schedulers.Schedulers

abstract class BaseCommentViewModel : BaseViewModel() {
    //是否在回复评论中
    private var replying = false
    //是否在编辑歌曲介绍中
    private var editing = false
    //当前的评论目标
    var targetComment: CommentViewInfo? = null
    //当前的track
    var currentTrack: Track? = null

    /**
     * Uses the runtime class, so log tags name the concrete subclass rather than this base class.
     */
    val TAG: String = this.javaClass.simpleName
    //数据仓库
    val repository = UserPluginStore.getPlugin(CommentRepository::class.java)!!

    //当前track变化
    val trackLiveData = MutableLiveData<Track>()
    //出现异常
    val errorLiveData = MutableLiveData<BaseLunaError>()
    //评论列表数据
    val commentListLiveData = MutableLiveData<CommentListDataWrapper>()
    //新增评论数据
    val createResultLiveData = MutableLiveData<CreateCommentResult>()
    //评论数量，默认为0
    val countLiveData = MutableLiveData(0)
    //加载中
    val loadingLiveData = MutableLiveData<Boolean>()
    //操作结果
    val actionLiveData = MutableLiveData<ActionResult>()
    //评论数据改变
    val commentInfoLiveData = MutableLiveData<CommentViewInfo>()
    //toast消息
    val toastLiveData = MutableLiveData<String>()

    //设置正在回复中状态
    fun setReplying(replying: Boolean) {
        this.replying = replying
    }

    //是否正在回复中
    fun isReplying() = replying

    //设置正在编辑状态
    fun setEditing(editing: Boolean) {
        this.editing = editing
    }

    //是否正在编辑
    fun isEditing() = editing

    /**
     * True while CommentSendingStore reports the comment as sending, which setPinned(comment,
     * true) marks; toggleDigComment does nothing in that case.
     */
    fun canDelete(comment: CommentViewInfo): Boolean {
        return CommentSendingStore.isSending(comment)
    }

    /**
     * True once the store reports the comment as sent, as set through setDiged; this also makes
     * toggleDigComment return early.
     */
    fun canReport(comment: CommentViewInfo): Boolean {
        return CommentSendingStore.isSent(comment)
    }

    /**
     * toggleDigComment sets this to true before the like request and back to false in doFinally,
     * so a second tap during the request is ignored.
     */
    fun setPinned(comment: CommentViewInfo, isPinned: Boolean) {
        CommentSendingStore.setSending(comment, isPinned)
    }

    fun setDiged(comment: CommentViewInfo, isDiged: Boolean) {
        CommentSendingStore.setSent(comment, isDiged)
    }

    //当前的评论列表，没有数据时返回空列表
    var commentList: ArrayList<CommentViewInfo>
        get() = commentListLiveData.value?.data ?: arrayListOf()
        set(data) {
            // Setting uses value, so it must run on the main thread. The getter returns a fresh
            // empty list when nothing is loaded, so adding to that list stores nothing.
            commentListLiveData.value = CommentListDataWrapper(data)
        }

    //当前评论列表的拷贝
    fun copyCommentList(): ArrayList<CommentViewInfo> {
        return CommentListHelper.copyComments(commentList)
    }

    fun appendCommentList(data: ArrayList<CommentViewInfo>) {
        val wrapper = CommentListDataWrapper(data, false)
        // postValue may be called from any thread; delivery happens later on the main thread, and
        // if several posts come first, only the last reaches observers.
        commentListLiveData.postValue(wrapper)
    }

    //复制一份列表，并设置是否有更多
    fun setCommentListHasMore(data: List<CommentViewInfo>, hasMore: Boolean) {
        // Wraps a new ArrayList, so later changes to the caller's list don't alter the published
        // wrapper's list.
        val wrapper = CommentListDataWrapper(ArrayList(data), isLoadMore = hasMore)
        commentListLiveData.value = wrapper
    }

    //更新整个列表
    fun replaceCommentList(data: ArrayList<CommentViewInfo>) {
        val wrapper = CommentListDataWrapper(data, false)
        commentListLiveData.value = wrapper
    }

    //更新整个列表并且在完成后执行commentCallback
    fun setCommentListWithCallback(data: ArrayList<CommentViewInfo>, commentCallback: Runnable) {
        // The callback travels inside the wrapper as onceCallback; running it is left to whoever
        // observes the wrapper.
        val wrapper = CommentListDataWrapper(data, true, onceCallback = commentCallback)
        commentListLiveData.value = wrapper
    }

    /**
     * 加载track信息
     */
    fun loadTrackInfo(trackId: String) {
        // If getService returns null, the whole chain short-circuits: nothing is loaded and
        // nothing is added for disposal.
        val disposable = PlayingServiceLocator.getService()
            ?.getTrack(trackId)
            // the track repository answers on its io thread; the live data is set on the main one
            ?.observeOnMain()
            ?.subscribe({
                // currentTrack keeps the value for synchronous reads alongside trackLiveData.
                currentTrack = it
                trackLiveData.value = it
            }, {
                val tag = LazyLogger.formatTag(TAG)
                // A failure is only logged, and only when the log level allows errors,
                // initializing LazyLogger first if needed; trackLiveData keeps its old value.
                if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.ERROR) {
                    if (!LazyLogger.isInitialized()) {
                        LazyLogger.initialize()
                    }
                    ALog.e(LazyLogger.formatTag(tag), "loadTrackInfo fail")
                }
            })
        disposable?.addTo(this)
    }

    fun editSongIntro(editSongIntroRequest: EditSongIntroRequest, songIntro: CommentViewInfo) {
        // The flag is set before the request starts; doFinally clears it after either success or
        // failure.
        loadingLiveData.value = true
        val disposable = repository.editSongIntro(editSongIntroRequest).observeOnMain()
            .doFinally { loadingLiveData.value = false }
            .subscribe({
                // Edits go to the list returned by copyComments, and assigning commentList
                // afterwards publishes it as a new wrapper.
                val currentList = CommentListHelper.copyComments(commentList)
                val changeCommentInfo = CommentListHelper
                    .findCommentById(currentList, songIntro.id) { it.type == songIntro.type }
                // Example: an intro with id "a" shown as two entries of different type; the first
                // lookup matches the same type and the second matches the other, and either one
                // missing is skipped by the safe call.
                changeCommentInfo?.content = editSongIntroRequest.text

                //同一id下其他类型的条目也同步修改
                val changeDescComment = CommentListHelper
                    .findCommentById(currentList, songIntro.id) { it.type != songIntro.type }
                changeDescComment?.content = editSongIntroRequest.text
                commentList = currentList
                actionLiveData.value = ActionResult(true)
            }, {
                // A null message gives an empty toast text.
                ToastHelper.showToast(it.message ?: "")
                //处理失败
                actionLiveData.value = ActionResult(false)
            })
        disposable.addTo(this)
    }

    /**
     * 回复评论
     */
    open fun onCommentReplied(replyBean: ReplyBeanFactory.ReplyBean, newCreatedComment: CommentViewInfo, commitCallback: Runnable) {
        // The base class only links the new comment to the current targetComment; subclasses add
        // the rest.
        newCreatedComment.targetComment = targetComment
    }

    /**
     * 点赞回复评论
     */
    open fun likeSubComment(parentDataList: List<CommentViewInfo>,
                       parentPosition: Int,
                       subPosition: Int,
                       commentId: String,
                       replyId: String,
                       groupId: String,
                       userId: Long) {
        // An out-of-range parent or sub position returns silently, with no request sent.
        val list = CommentListHelper.copyComments(parentDataList)
        //获取父评论
        val parentCommentInfo = list.getOrNull(parentPosition) ?: return
        //获取子评论
        parentCommentInfo.subCommentViewInfo?.subComments?.getOrNull(subPosition)?.apply {
            toggleDigComment(this, list, commentId, replyId, groupId, userId)
        }
    }

    /**
     * 点赞非回复评论
     */
    open fun likeComment(readOnlyList: List<CommentViewInfo>,
                    position: Int,
                    commentId: String,
                    replyId: String,
                    groupId: String,
                    userId: Long) {
        val list = CommentListHelper.copyComments(readOnlyList)
        list.getOrNull(position)?.let {
            toggleDigComment(it, list, commentId, replyId, groupId, userId)
        }
    }

    private fun toggleDigComment(commentInfo: CommentViewInfo,
                                 list: ArrayList<CommentViewInfo>,
                                 commentId: String,
                                 replyId: String,
                                 groupId: String,
                                 userId: Long) {
        // Prevents overlapping like requests on the same comment while one is in flight or once it
        // is marked sent.
        if (canDelete(commentInfo) || canReport(commentInfo)) {
            return
        }

        // Looked up before toggling; the match depends on isPinned, not on dig state, so the order
        // is harmless but needed for the later sync.
        val changeCommentInfo = findAdjacentComment(list, commentInfo)

        //先在本地切换点赞状态并刷新列表，请求失败时再恢复
        commentInfo.toggleDiged()
        // Optimistic update: the state is flipped and the list republished before the server
        // answers, and the error branch reverts it.
        setPinned(commentInfo, true)

        CommentListHelper.copyDiggInfo(commentInfo, changeCommentInfo)
        commentList = CommentListHelper.copyComments(list)
        val disposable = repository.likeComment(commentId, replyId, groupId, userId)
            .doFinally {
                setPinned(commentInfo, false)
            }
            .map { response ->
                if (!response.isSuccess()) {
                    // Turns a non-success response into an error so the revert branch below runs.
                    throw ErrorFactory.createSimpleError(
                        response.statusCode,
                        response.statusMessage ?: ""
                    )
                }
                response
            }
            .observeOnMain()
            .subscribe({
                onCommentLiked(commentInfo)
            }, {
                //点赞失败，恢复点赞状态
                commentInfo.toggleDiged()
                // Toggling a second time restores the original dig state, which is then copied to
                // the adjacent entry and republished.
                CommentListHelper.copyDiggInfo(commentInfo, changeCommentInfo)
                commentList = CommentListHelper.copyComments(list)
                // Error code 1000019 shows the err_like_toast string, 1000043 shows nothing, and
                // any other code shows the throwable's message.
                when (ErrorConverter.toLunaError(it).errorCode) {
                    1000019 -> {
                        ToastHelper.showToast(getString(R.string.err_like_toast))
                    }
                    1000043 -> {
                    }
                    else -> {
                        ToastHelper.showToast(it.message ?: "")
                    }
                }
            })
        disposable.addTo(this)
    }

    /**
     * Called on the main thread after a successful like; the base implementation does nothing.
     */
    open fun onCommentLiked(targetItem: CommentViewInfo) {

    }

    /**
     * 在列表中查找与newTargetItem同id、置顶状态相反的评论
     */
    fun findAdjacentComment(newParentList: ArrayList<CommentViewInfo>, newTargetItem: CommentViewInfo) =
            CommentListHelper
                    .findCommentById(newParentList, newTargetItem.id) {
                        // Example: if the tapped item is pinned, the predicate matches the
                        // unpinned entry with the same id, and the reverse holds when it isn't
                        // pinned.
                        if (newTargetItem.isPinned) !it.isPinned else it.isPinned
                    }

    /**
     * Implemented by subclasses to handle comments inserted at a given position.
     */
    abstract fun onCommentsInserted(position: Int, list: ArrayList<CommentViewInfo>)

    abstract fun onCommentsMoved(newList: java.util.ArrayList<com.talrabex.biz.comment.common.info.CommentViewInfo>,
                                 from: Int,
                                 to: Int)

    /**
     * 找到commentId所在的位置
     */
    fun indexOfComment(commentId: String): Int {
        // Searches the currently published list, which is empty before any data is set.
        return CommentListHelper.indexOfComment(commentList, commentId)
    }

    /**
     * 用于埋点
     */
    fun sendEvent(event: BaseEvent, eventContext: EventContext?) {
        // Without an event context the event is silently dropped.
        if (eventContext == null) {
            return
        }
        eventContext.getLogger().log(event)
    }
}
