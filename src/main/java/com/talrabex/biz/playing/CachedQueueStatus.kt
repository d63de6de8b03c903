package com.talrabex.biz.playing

/**
 * Whether a play source may start from the queue cached for it (when that queue is still valid)
 * or must load a fresh one.
 */
enum class CachedQueueStatus {
    USE_CACHED_QUEUE_IF_VALID,
    DISABLE_CACHED_QUEUE
}
