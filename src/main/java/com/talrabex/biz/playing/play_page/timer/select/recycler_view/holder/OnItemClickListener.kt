/*
 * Callback that reports which sleep-time choice a clicked list row stood for.
 */
package com.talrabex.biz.playing.play_page.timer.select.recycler_view.holder

import com.talrabex.biz.playing.play_page.timer.select.data.SleepTimeItemType

interface OnItemClickListener {
    fun onItemClick(item: SleepTimeItemType)
}
