/*
 * Turns a sleep-timer selection state into list data for the selection row: an optional countdown
 * caption and one item per choice, all sized to share the row width equally. convert works out one
 * width for all items, formats the remaining seconds, then maps each choice through
 * createSelectItem. createSelectItem compares each choice with the current one to pick the
 * highlight background and text color. The result is emitted as a single-value Observable.
 */
package com.talrabex.biz.playing.play_page.timer.select.e2v

import com.talrabex.biz.playing.R
import com.talrabex.biz.playing.play_page.timer.select.data.SelectItemType
import com.talrabex.biz.playing.play_page.timer.select.data.SelectItemViewData
import com.talrabex.biz.playing.play_page.timer.select.data.SelectListData
import com.talrabex.biz.playing.play_page.timer.select.data.SleepTimeItemType
import com.talrabex.biz.playing.play_page.timer.select.data.SleepTimeSelectItem
import com.talrabex.biz.playing.play_page.timer.select.data.SleepTimeSelectState
import com.talrabex.common.arch.util.getColor
import com.talrabex.common.ui.e2v.EntityConverter
import com.talrabex.common.util.screen.screenWidth
import com.talrabex.common.util.ext.dimensionPixelSize
import com.talrabex.common.util.ext.getColor2
import com.talrabex.common.util.ext.getString4
import io.reactivex.Observable

/**
 * 把时间转化为列表项
 */
internal class SleepTimeItemMapper : EntityConverter<SleepTimeSelectState, SelectListData>() {
    override fun convert(entity: SleepTimeSelectState): Observable<SelectListData> {
        val itemWidth = calculateItemWidth(entity.selectItems.size)
        // A null leftSleepTimeS gives a null caption. Otherwise the seconds split into minutes and
        // seconds, so 125 gives "02 : 05" plus the off-after string. Minutes are not capped at 59,
        // so 3600 gives "60 : 00".
        val timeText = entity.leftSleepTimeS?.run {
            val min = this / 60
            val s = this % 60
            "%02d : %02d".format(min, s) + getString4(R.string.playing_sleep_time_off_after)
        }
        val list = entity.selectItems.map {
            createSelectItem(entity.currentSelectedTime, it, itemWidth)
        }

        return Observable.just(SelectListData(timeText, list))
    }

    private fun createSelectItem(
            selectedType: SleepTimeItemType,
            itemType: SleepTimeItemType,
            itemWidth: Int
    ): SleepTimeSelectItem {
        // Only the choice equal to the current selection gets the highlight drawable and dark
        // text. Every other choice gets a transparent color resource and the base4 color.
        val isSelected = selectedType == itemType
        val backgroundRes = if (isSelected) {
            R.drawable.playing_bg_selected_item
        } else {
            R.color.color_transparent
        }

        val textColor = if (isSelected) {
            "#393841".getColor()
        } else {
            getColor2(R.color.common_base4)
        }
        val selectItemViewData = SelectItemViewData(
                itemType.text,
                backgroundRes,
                textColor,
                itemWidth,
                dimensionPixelSize(R.dimen.playing_select_item_width)
        )
        return SleepTimeSelectItem(SelectItemType.SLEEP_TIME, selectItemViewData, itemType)
    }

    /**
     * Each item's width is (screen width − 2 × margin − 2 × padding − (n−1) gaps) / n, using
     * integer division. With a 1080 screen, margin 16, padding 8, gap 10 and 4 items, this is
     * (1080−32−16−30)/4 = 250, and the 2 leftover pixels are dropped. The (n−1) gaps match the
     * decoration, which gives every item but the last a gap. itemCount is the divisor, so at least
     * one item is needed.
     */
    private fun calculateItemWidth(itemCount: Int): Int {
        return (screenWidth -
                dimensionPixelSize(R.dimen.playing_select_item_recycler_view_margin_start_and_end) * 2 -
                dimensionPixelSize(R.dimen.playing_select_item_recycler_view_padding) * 2 - // item间隔的宽度
                (itemCount - 1) * dimensionPixelSize(R.dimen.playing_distance_between_select_item)) / itemCount
    }
}
