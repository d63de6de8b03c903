/*
 * Declares the HTTP endpoints for comment lists, likes, creation, deletion, detail, replies and
 * song intros, along with the JSON request bodies. Each method maps its arguments onto query, path
 * or body fields, and Gson names the body fields by their SerializedName keys. Lists and replies
 * take a cursor and a count to request one page at a time.
 */
package com.talrabex.biz.comment.common.net

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.Headers
import com.bytedance.retrofit2.http.POST
import com.bytedance.retrofit2.http.Path
import com.bytedance.retrofit2.http.Query
import com.google.gson.annotations.SerializedName
import com.talrabex.biz.comment.bean.CommentListResponse
import io.reactivex.Observable

/**
 * Comment endpoints; every call returns an Observable wrapping its typed response.
 */
interface CommentApi {

    /**
     * This named companion can be reached from Kotlin as CommentApi.ApiHolder and currently has no
     * members.
     */
    companion object ApiHolder

    // 获取评论列表
    @GET("/luna/comments")
    fun getCommentList(
        @Query("group_id") gValue: String?,
        @Query("cursor") cursor: String?,
        @Query("count") count: Int
    ): Observable<CommentListResponse>

    // 点赞评论或者回复
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/luna/comments/action")
    fun likeComment(@Body param: LikeParam): Observable<LikeCommentResponse>

    // 创建评论或回复
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/luna/comments/create")
    fun createComment(@Body param: CreateParam): Observable<CreateCommentResponse>

    // 删除评论
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/luna/comments/delete")
    fun deleteComment(@Body param: DeleteParam): Observable<DeleteCommentResponse>

    // 获取评论详情
    @GET("/luna/comments/detail")
    fun commentDetail(
        @Query("comment_id") commentId: String?,
        @Query("group_id") groupId: String?
    ): Observable<CommentResponse>

    // 获取评论回复
    @GET("/luna/comments/{comment_id}/replies")
    fun getReplyList(
        @Path("comment_id") commentId: String?,
        @Query("cursor") cursor: String?,
        @Query("count") count: Int
    ): Observable<ReplyListResponse>

    /**
     * Posts the song intro body, and unlike the other comment POSTs it declares no Content-Type
     * header.
     */
    @POST("/luna/song_intro")
    fun createSongIntro(@Body request: CreateSongIntroRequest): Observable<CreateSongIntroResponse>

    /**
     * Fetches a single comment by parent id and reply id, using the singular comment path, which
     * differs from the plural routes above.
     */
    @GET("/luna/comment")
    fun getComment(
        @Query("parent_id") parentId: String?,
        @Query("reply_id") replyId: String?
    ): Observable<GetCommentResponse>

    /**
     * Sends an edited song intro as a JSON body.
     */
    @POST("/luna/song_intro/edit")
    fun editSongIntro(@Body request: EditSongIntroRequest): Observable<EditSongIntroResponse>

    /**
     * Body for the like action. type is written as a JSON number, and commentId and groupId cannot
     * be null.
     */
    data class LikeParam(
        @SerializedName("comment_id") val commentId: String,
        @SerializedName("reply_id") val replyId: String?,// 如果是点赞回复，replyId 为 回复的id，否则为空
        @SerializedName("group_id") val groupId: String,
        @SerializedName("type") val type: Long
    ){
        // Each nested body class keeps its own changeQuickRedirect, which JvmField exposes as a
        // static field.
        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }

    /**
     * Body for creating a comment or a reply. For a top-level comment the three reply fields are
     * null, and with Gson's default settings null fields are left out of the JSON.
     */
    data class CreateParam(
            @SerializedName("group_id") val groupId: String?,
            @SerializedName("group_type") val groupType: String?,
            @SerializedName("text") val text: String, // 评论内容
            @SerializedName("reply_id") val replyId: String?, // 如果是回复评论，replyId 为父评论id，否则为空
            @SerializedName("reply_to_reply_id") val replyToId: String?, // 回复另一个回复时使用的字段，表示所回复的回复 id
            @SerializedName("reply_to_user_id") val replyToUser: String? // 回复另一个用户时使用的字段，表示被回复的用户 id
    ){
        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }

    /**
     * Body for deletion, where commentId is required and replyId is optional.
     */
    data class DeleteParam(
            @SerializedName("comment_id") val commentId: String,
            @SerializedName("reply_id") val replyId: String? // 如果是删除回复，replyId 为 回复的id，否则为空
    ){
        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }

    /**
     * Because both fields have empty-string defaults, Kotlin also generates a no-argument
     * constructor for this class.
     */
    data class CreateSongIntroRequest(
        @SerializedName("group_id") val groupId: String = "",
        @SerializedName("text") val text: String = ""
    ) {
        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }
}
