package com.talrabex.common.arch.upload

/**
 * The kind of file an upload carries; it picks the upload task (BatchUploadTask).
 */
enum class UploadFileType {
    IMAGE,
    VIDEO
}
