/*
 * Declares follow and unfollow calls that send a user id as a form field, plus cursor-paged reads
 * of any user's following and follower lists. Both list reads put the user id in the URL path and
 * return UserFollowListResponse.
 */
package com.talrabex.common.arch.sync.net

import com.bytedance.retrofit2.http.Field
import com.bytedance.retrofit2.http.FormUrlEncoded
import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.POST
import com.bytedance.retrofit2.http.Path
import com.bytedance.retrofit2.http.Query

import io.reactivex.Observable

interface UserFollowApi {

    companion object

    @FormUrlEncoded
    @POST("/luna/me/follow")
    fun followUser(@Field("user_id") userId: String): Observable<UserFollowResponse>

    @FormUrlEncoded
    @POST("/luna/me/unfollow")
    fun cancelFollowUser(@Field("user_id") userId: String): Observable<UserFollowResponse>

    /**
     * userId replaces the {user_id} placeholder. For example, user 42 gives
     * /luna/users/42/following with cursor and count as query parameters.
     */
    @GET("/luna/users/{user_id}/following")
    fun getFollowing(
        @Path("user_id") userId: String, @Query(
            "cursor"
        ) cursor: String, @Query("count") count: Int
    ): Observable<UserFollowListResponse>

    @GET("/luna/users/{user_id}/follower")
    fun getFollower(
        @Path("user_id") userId: String, @Query(
            "cursor"
        ) cursor: String, @Query("count") count: Int
    ): Observable<UserFollowListResponse>
}
