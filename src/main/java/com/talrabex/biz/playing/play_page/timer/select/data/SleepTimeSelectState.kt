/*
 * Snapshot of the sleep selector: chosen option, all options and remaining time.
 */
package com.talrabex.biz.playing.play_page.timer.select.data

class SleepTimeSelectState(
    val currentSelectedTime: SleepTimeItemType,
    val selectItems: List<SleepTimeItemType>,
    /** 剩余睡眠时长 */
    val leftSleepTimeS: Long?
)
