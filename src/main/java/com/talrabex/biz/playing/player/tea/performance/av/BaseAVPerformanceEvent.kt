/*
 * A common base for audio/video performance events. The logger fills background, speed, network
 * type, CPU and connectivity at send time. Bitrate, group, queue, session and vid fields are left
 * for other code to set. Flags are Int-typed, and every field starts null.
 */
package com.talrabex.biz.playing.player.tea.performance.av

import com.talrabex.biz.playing.player.tea.performance.NetType
import com.talrabex.common.tea.GroupType
import com.talrabex.common.tea.event.BaseEvent

abstract class BaseAVPerformanceEvent(eventName: String) : BaseEvent(eventName) {

    /**
     * 是否是后台播放
     */
    var isBackground: Int? = null

    /**
     * 实时网速，单位kbs
     */
    var internetSpeed: Int? = null

    /**
     * 当前网络类型
     */
    var netType: NetType? = null

    /**
     * CPU使用率
     */
    var cpuRate: Int? = null

    /**
     * 是否有网
     */
    var isNetworkAvailable: Int? = null

    /**
     * 实际的视频码率
     */
    var playBitrate: Int? = null

    /**
     * 模型代下发的码率
     */
    var videoModelBitrate: Int? = null

    /**
     * 分组id
     */
    var groupId: String? = null

    /**
     * 分组类型
     */
    var groupType: GroupType? = null

    /**
     * These queue and session fields mirror the same-named fields on AVPerformanceEventContext.
     */
    var queueType: String? = null

    var queueId: String? = null

    var playSessionId: String? = null

    var vid: String? = null
}
