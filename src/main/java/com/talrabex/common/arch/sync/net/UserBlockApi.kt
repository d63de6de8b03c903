/*
 * Declares the current user's block-list calls: a cursor-paged read, and paired block and unblock
 * calls keyed by to_user_id.
 */
package com.talrabex.common.arch.sync.net

import com.bytedance.retrofit2.http.DELETE
import com.bytedance.retrofit2.http.Field
import com.bytedance.retrofit2.http.FormUrlEncoded
import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.POST
import com.bytedance.retrofit2.http.Query

import io.reactivex.Observable

interface UserBlockApi {

    companion object

    @GET("/luna/me/block/list")
    fun getBlockUserList(
        @Query("cursor") cursor: String,
        @Query("count") count: Int
    ): Observable<UserBlockListResponse>

    @FormUrlEncoded
    @POST("/luna/me/block")
    fun addBlock(
        @Field("to_user_id") toUserId: String
    ): Observable<BlockUserResponse>

    /**
     * Unblocking uses DELETE, so the same id goes in the query string.
     */
    @DELETE("/luna/me/block")
    fun cancelBlock(
        @Query("to_user_id") toUserId: String
    ): Observable<BlockUserResponse>
}
