/*
 * Wraps the comment network API for the comment screens: each method builds a request object from
 * its arguments, calls one endpoint and returns the resulting Observable. Comment list and reply
 * list pages go through CachedNetRequest, keyed by parent id and cursor, so a page can come from a
 * seven-day cache; the other calls go straight to the network. Threading differs by method: some
 * subscribe on the io scheduler, one observes on the main thread, and the rest leave scheduling to
 * the caller. A PublishSubject lets one screen broadcast comment changes to any others that are
 * listening.
 */
package com.talrabex.biz.comment.common.repository

import com.talrabex.biz.comment.bean.CommentListResponse
import com.talrabex.biz.comment.comment.CommentPayload
import com.talrabex.biz.comment.common.info.CommentViewInfo
import com.talrabex.biz.comment.common.net.CommentApi
import com.talrabex.biz.comment.common.net.CreateCommentResponse
import com.talrabex.biz.comment.common.net.CreateSongIntroResponse
import com.talrabex.biz.comment.common.net.DeleteCommentResponse
import com.talrabex.biz.comment.common.net.EditSongIntroRequest
import com.talrabex.biz.comment.common.net.EditSongIntroResponse
import com.talrabex.biz.comment.common.net.GetCommentResponse
import com.talrabex.biz.comment.common.net.LikeCommentResponse
import com.talrabex.biz.comment.common.net.ReplyListResponse
import com.talrabex.biz.comment.legacy.CommentServerInfo
import com.talrabex.biz.comment.legacy.ReportApi
import com.talrabex.common.arch.load.strategy.LoadStrategy
import com.talrabex.common.arch.net.cache.CachedNetRequest
import com.talrabex.common.arch.net.cache.IdCacheKeyProvider
import com.talrabex.common.arch.page.BaseRepository
import com.talrabex.common.arch.user_plugin.UserPlugin
import com.talrabex.common.net.retrofit.RetrofitClient
import com.talrabex.common.util.ext.observeOnMain

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import java.util.LinkedList

class CommentRepository : BaseRepository(), UserPlugin {

    /**
     * Number of items requested per page, for both comment lists and reply lists.
     */
    private val pageSize = 20

    private val commentApi = RetrofitClient.createService(CommentApi::class.java)
    /**
     * Built on first access only.
     */
    private val reportApi: ReportApi by lazy { RetrofitClient.createService(ReportApi::class.java) }

    private var comments = LinkedList<CommentServerInfo>()

    /**
     * Only subscribers present when postCommentModify runs receive the event, because a
     * PublishSubject replays nothing to later subscribers.
     */
    private val commentModifyInSubPage: PublishSubject<CommentPayload> = PublishSubject.create()
    fun getCommentModifyInSubPage() = commentModifyInSubPage

    fun postCommentModify(event: CommentPayload) {
        commentModifyInSubPage.onNext(event)
    }

    /**
     * Maps the view info onto a create request, with belongTo sent as replyId to mark the parent
     * comment.
     */
    fun createComment(
        groupId: String,
        groupType: String,
        info: CommentViewInfo
    ): Observable<CreateCommentResponse> {

        val content = info.content
        val belongTo = info.belongTo
        // When the comment is not aimed at a sub-comment, both reply-to ids are null.
        val replyToId = info.replyToWhichSubComment?.id
        val replyToUserId = info.replyToWhichSubComment?.user?.id
        val params = CommentApi.CreateParam(
            groupId = groupId,
            groupType = groupType,
            text = content,
            replyId = belongTo,
            replyToId = replyToId,
            replyToUser = replyToUserId
        )

        return commentApi.createComment(params).subscribeOn(Schedulers.io())
    }

    fun createSongIntro(request: CommentApi.CreateSongIntroRequest): Observable<CreateSongIntroResponse> {
        return commentApi.createSongIntro(request).subscribeOn(Schedulers.io())
    }

    fun getCommentList(groupId: String, cursor: String): Observable<CommentListResponse> {
        // Each page gets its own cache entry, so groupId "g1" with cursor "0" gives key "g1/0".
        // The timeout is 7 × 24 × 3600 × 1000 = 604800000 ms.
        val commentList = commentApi.getCommentList(groupId, cursor, pageSize).let {
            CachedNetRequest(
                it,
                CommentListResponse::class.java,
                LoadStrategy.cachedListStrategy(),
                IdCacheKeyProvider("$groupId/$cursor"),
                // cached for seven days
                604800000L,
                false
            )
        }.subscribeOn(Schedulers.io())
        return commentList
    }

    fun getComment(parentId: String, replyId: String): Observable<GetCommentResponse> {
        return commentApi.getComment(parentId, replyId).subscribeOn(Schedulers.io())
    }

    fun getReplyList(commentId: String, cursor: String): Observable<ReplyListResponse> {
        // Unlike getCommentList, this sets no subscribe scheduler here and delivers results on the
        // main thread.
        return commentApi.getReplyList(commentId, cursor, pageSize).let {
            CachedNetRequest(
                it,
                ReplyListResponse::class.java,
                LoadStrategy.cachedListStrategy(),
                IdCacheKeyProvider("$commentId/$cursor"),
                // cached for seven days
                604800000L,
                false
            )
        }.observeOnMain()
    }

    /**
     * No scheduler is applied, so the request runs on whichever thread the caller subscribes from.
     */
    fun deleteComment(commentId: String, replyId: String): Observable<DeleteCommentResponse> {
        val params = CommentApi.DeleteParam(commentId, replyId)
        return commentApi.deleteComment(params)
    }

    fun likeComment(commentId: String, replyId: String, groupId: String, action: Long): Observable<LikeCommentResponse> {
        val params = CommentApi.LikeParam(commentId, replyId, groupId, action)
        return commentApi.likeComment(params)
    }

    fun editSongIntro(request: EditSongIntroRequest): Observable<EditSongIntroResponse> {
        return commentApi.editSongIntro(request)
    }

    companion object
}
