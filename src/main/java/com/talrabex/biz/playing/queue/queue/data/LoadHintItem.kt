/*
 * Placeholder row kind shown as the load hint in the queue list.
 */
package com.talrabex.biz.playing.queue.queue.data

class LoadHintItem : BaseQueueItem(QueueViewType.LOAD_HINT.ordinal)
