/*
 * Retrofit interface that fetches video upload credentials for a track id as an Observable of
 * GetUploaderInfoResponse.
 */
package com.talrabex.common.arch.upload.internal

import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.Query
import io.reactivex.Observable

internal interface UploadApi {
    @GET("/luna/video/uploader")
    fun getVideoUploadToken(@Query("track_id") trackId: String): Observable<GetUploaderInfoResponse>
    companion object
}
