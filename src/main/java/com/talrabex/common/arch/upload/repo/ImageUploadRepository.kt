/*
 * Uploads one local image file as a multipart POST through a TTUploadImageApi service that is
 * created on first use, and returns the server's response as an Observable.
 */
package com.talrabex.common.arch.upload.repo

import com.talrabex.common.arch.page.BaseRepository
import com.talrabex.common.arch.upload.internal.TTImageUpdateResponse
import com.talrabex.common.arch.upload.internal.TTUploadImageApi
import com.talrabex.common.net.retrofit.RetrofitClient
import io.reactivex.Observable
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File

class ImageUploadRepository : BaseRepository() {

    private val apiLazy = lazy {
        RetrofitClient.createService(TTUploadImageApi::class.java)
    }

    private val api: TTUploadImageApi get() = apiLazy.value

    fun uploadFile(file: File): Observable<TTImageUpdateResponse> {
        // The whole file becomes the body of the part named "file" and is sent under the file's
        // own name. A separate "source" part carries the literal text "file".
        val requestBody = RequestBody.create(multipartMediaType, file)
        val part = MultipartBody.Part.createFormData("file", file.name, requestBody)
        val source = RequestBody.create(multipartMediaType, "file")
        return api.uploadImage(source, part)
    }

    companion object {
        private val multipartMediaType = MediaType.parse("multipart/form-data")
    }
}
