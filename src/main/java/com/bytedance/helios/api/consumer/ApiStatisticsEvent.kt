/*
 * Event carrying a count for one class member, which EventReporter forwards to its single main
 * consumer.
 */
package com.bytedance.helios.api.consumer

data class ApiStatisticsEvent(private val className: String = "",
                              val memberName: String = "",
                              val id: Int = 0,
                              val count: Long = 0L): ConsumerEvent{

}
