package com.talrabex.common.sync

/**
 * When a sync service tells its listeners of a new state: FAKE at once, before the server answers;
 * STRICT only once the server has answered.
 */
enum class NotifyStrategy {
    FAKE,
    STRICT
}
