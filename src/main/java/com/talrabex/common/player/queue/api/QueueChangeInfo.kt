package com.talrabex.common.player.queue.api

/**
 * What a queue change listener is handed; its listeners read nothing of it.
 */
class QueueChangeInfo
