package com.talrabex.common.arch.upload.internal

import com.bytedance.retrofit2.http.Multipart
import com.bytedance.retrofit2.http.POST
import com.bytedance.retrofit2.http.Part
import io.reactivex.Observable
import okhttp3.MultipartBody
import okhttp3.RequestBody

public interface TTUploadImageApi {
    /**
     * Sends a "source" text part and a single file part as one multipart POST, returning
     * Observable<TTImageUpdateResponse>.
     */
    @Multipart
    @POST("/aweme/v1/upload/image/")
    fun uploadImage(
        @Part("source") source: RequestBody,
        @Part part: MultipartBody.Part
    ): Observable<TTImageUpdateResponse>

    companion object
}
