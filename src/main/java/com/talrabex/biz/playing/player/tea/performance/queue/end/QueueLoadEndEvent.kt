/*
 * Holds one queue_load_end performance record: a plain value object whose flags and measurements
 * are filled in by the logger and logged as a single unit.
 */
package com.talrabex.biz.playing.player.tea.performance.queue.end

import com.talrabex.biz.playing.player.tea.performance.queue.BaseQueuePerformanceEvent
import com.talrabex.biz.playing.player.tea.performance.queue.RequestMethod
import com.talrabex.common.player.queue.load.queue_loader.PlayerDataSource

/**
 * isFirst and isSuccess are Int flags rather than Booleans; the logger builds them from Booleans
 * with toInt.
 */
class QueueLoadEndEvent(val isFirst: Int,
                        val requestMethod: RequestMethod,  //请求方式
                        val localUniqueRequestId: String,  //端上请求id
                        val isSuccess: Int,  //0 fail; 1 success
                        val dataSource: PlayerDataSource,  //音频来源
                        val internetSpeed: Int,  //请求时的网速
                        val errorCode: Int,  //错误状态码
                        val duration: Int,  //队列结束：结束-开始，ms
                        val audioNum: Int) //本次请求返回的 audio 个数
    : BaseQueuePerformanceEvent("queue_load_end")
