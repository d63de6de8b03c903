package com.talrabex.common.arch.tea.event

import com.talrabex.common.tea.event.BaseEvent

/**
 * 关于页面停留时长的埋点
 */
class StayPageEvent(var stayTime: Long):BaseEvent("stay_page")
