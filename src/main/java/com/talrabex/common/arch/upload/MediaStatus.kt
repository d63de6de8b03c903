package com.talrabex.common.arch.upload

/**
 * The state of an upload task; stored in upload_item.status by its name.
 */
enum class MediaStatus {
    Init,
    ENQUEUE,
    PENDING,
    PROGRESSING,
    COMPLETED,
    FAILED,
    PAUSE,
    CANCEL
}
