package com.talrabex.common.arch.upload

import com.talrabex.common.arch.db.entity.UploadTask
import io.reactivex.Observable

/**
 * 具体的上传逻辑：每个上传任务对应一个UploadHandler
 */
abstract class UploadHandler {
    /**
     * @param uploadTask 待上传的任务
     */
    abstract fun upload(uploadTask: UploadTask): Observable<Boolean>

    /**
     * 处理上传成功
     */
    abstract fun onComplete(uploadTask: UploadTask)

    /**
     * 处理上传失败
     */
    abstract fun onError(uploadTask: UploadTask, throwable: Throwable?)
}
