/*
 * Event sink that EventReporter calls on its reporter thread for each event routed to it.
 */
package com.bytedance.helios.api.consumer

/**
 * Helios 消费者
 */
interface Consumer {
    fun consume(event: ConsumerEvent)
}
