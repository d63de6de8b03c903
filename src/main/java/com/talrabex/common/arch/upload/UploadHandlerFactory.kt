/*
 * Picks an UploadHandler for an UploadTask; null means no handler applies.
 */
package com.talrabex.common.arch.upload

import com.talrabex.common.arch.db.entity.UploadTask

interface UploadHandlerFactory {
    /**
     * 根据uploadTask返回一个对应的Handler处理具体的Upload流程
     */
    fun createHandler(uploadTask: UploadTask): UploadHandler?
}
