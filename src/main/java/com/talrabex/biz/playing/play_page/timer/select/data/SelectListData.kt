/*
 * Pairs an optional remaining-sleep-time label with the rows to show.
 */
package com.talrabex.biz.playing.play_page.timer.select.data

internal class SelectListData(
    val leftSleepTimeText: String?,
    val selectItems: List<BaseSelectItem>
)
