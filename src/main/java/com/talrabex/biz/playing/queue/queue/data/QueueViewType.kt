/*
 * Row kinds for the queue list; each item's view type is its ordinal.
 */
package com.talrabex.biz.playing.queue.queue.data

enum class QueueViewType {
    TRACK,
    LOAD_HINT,
}
