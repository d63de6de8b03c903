/*
 * Declares two calls to the same GET /luna/player endpoint, each returning an RxJava Observable of
 * the parsed response.
 */
package com.talrabex.biz.playing.common.repo.player.net

import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.Query
import com.talrabex.common.player.media_player.AVMediaType
import io.reactivex.Observable

interface PlayerInfoApi {

    /**
     * The caller must supply all four query parameters.
     */
    @GET("/luna/player")
    fun loadAdPlayerInfo(@Query("media_id") mediaId: String,
                         @Query("type") type:String,
                         @Query("player_ver") playerVer: Int,
                         @Query("media_source") mediaSource: String
    ): Observable<GetPlayerInfoResponse>

    /**
     * A Kotlin call that passes only mediaId requests the audio type with player_ver 2 and
     * media_source "luna".
     */
    @GET("/luna/player")
    fun loadPlayerInfo(@Query("media_id") mediaId: String,
                           @Query("type") type: String = AVMediaType.MEDIA_AUDIO.value,
                           @Query("player_ver") playerVer: Int = 2,
                           @Query("media_source") mediaSource: String = "luna"
    ): Observable<GetPlayerInfoResponse>

    companion object
}
