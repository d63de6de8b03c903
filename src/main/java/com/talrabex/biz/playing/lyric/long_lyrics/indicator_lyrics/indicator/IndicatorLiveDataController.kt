/*
 * Turns lyric size and scroll events into IndicatorViewData published through setValue. A size
 * change places the indicator, hidden, at a top margin computed from the new index. An active
 * scroll shows it with the line time. A non-user scroll back to offset 0 schedules a fade-out 3000
 * ms later on an RxJava timer. Scroll and fade values reuse the previous value's topMargin, so the
 * margin set by showIndicatorAt carries through later updates. The single timerDisposable is
 * cancelled before scroll and fade updates and on clear, so at most one delayed fade is pending.
 */
package com.talrabex.biz.playing.lyric.long_lyrics.indicator_lyrics.indicator

import com.talrabex.biz.playing.R as PlayingResources
import com.talrabex.common.arch.page.LiveDataHolder
import com.talrabex.common.logger.LazyLogger
import com.talrabex.common.util.TimeFormatter
import com.talrabex.common.util.ext.dimensionPixelSize
import com.talrabex.biz.playing.lyric.long_lyrics.indicator_lyrics.lyrics.view.LyricViewCallback
import com.ss.android.agilelogger.ALog
import io.reactivex.functions.Consumer
import io.reactivex.disposables.Disposable
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

class IndicatorLiveDataController : LiveDataHolder<IndicatorViewData>(), IndicatorUpdater, LyricViewCallback {

    /**
     * Pending delayed fade-out; disposing it cancels a hide that has not fired yet.
     */
    private var timerDisposable: Disposable? = null

    override fun onTouchStart() {
        super.onTouchStart()
    }

    override fun onTouchEnd() {
        super.onTouchEnd()
    }

    /**
     * Positions the indicator for the new index; oldIndex plays no part.
     */
    override fun onSizeChanged(oldIndex: Int?, newIndex: Int?) {
        showIndicatorAt(newIndex)
    }

    private fun showIndicatorAt(index: Int?) {
        // A null index leaves the current value unchanged.
        if (index == null) return

        // E.g. index 1000 with a 40 px indicator gives 1000*0.13 - 40*0.5 = 130 - 20 = 110, so
        // topMargin is 110. Index 0 gives -20, and toInt truncates toward zero.
        val offset = index * LINE_HEIGHT_MULTIPLIER - indicatorHeight * CENTER_OFFSET_RATIO
        setValue(
            IndicatorViewData(
                type = UpdateIndicatorViewType.INIT,
                topMargin = offset.toInt(),
                time = "",
                // Placed hidden: the indicator shows once the user scrolls the lyrics.
                hideNow = true,
                fadeOut = false
            )
        )
    }

    /**
     * Emits the fade-out at once, unlike hideIndicatorDelayed, after cancelling any pending
     * delayed hide.
     */
    fun updateIndicator(updateIndicatorViewType: UpdateIndicatorViewType) {
        timerDisposable?.dispose()
        // the given type is ignored; the update is always UpdateIndicatorViewType.COUNT_DOWN_TIME_UP

        // keep the original time
        val oldValue = getLiveData().value

        val oldTimeValue = getLiveData().value
        // fadeOut true makes the renderer run its fade animation, while the time and topMargin
        // carried over keep the label and position unchanged.
        val newValue = IndicatorViewData(
            type = UpdateIndicatorViewType.COUNT_DOWN_TIME_UP,
            time = oldTimeValue?.time,
            hideNow = false,
            fadeOut = true,
            topMargin = oldValue?.topMargin
        )
        setValue(newValue)
    }

    override fun updateIndicatorViewByScroll(
        isScrolling: Boolean?,
        isFromUser: Boolean,
        offset: Int,
        lineTime: Long
    ) {
        // Only true counts; null or false returns without touching the value or any pending fade.
        if (isScrolling != true) return

        val atTop = (offset == 0)
        // A user scroll to the top still shows the indicator; only a programmatic one schedules
        // the hide.
        if (atTop && !isFromUser) {
            hideIndicatorDelayed()
            return
        }

        // Cancels a pending fade so the indicator stays visible while scrolling.
        timerDisposable?.dispose()

        val oldValue = getLiveData().value
        // Position is never changed here: topMargin comes from the last value, and only time is
        // refreshed from lineTime.
        val newValue = IndicatorViewData(
            type = UpdateIndicatorViewType.SCROLL,
            time = TimeFormatter.formatTime(lineTime, 3),
            topMargin = oldValue?.topMargin,
            fadeOut = false,
            hideNow = false
        )
        setValue(newValue)
    }

    /**
     * The fade-out value is captured when scheduled, not when the delay ends.
     */
    private fun hideIndicatorDelayed() {
        timerDisposable?.dispose()
        val oldValue = getLiveData().value
        val oldTimeValue = getLiveData().value
        val newValue = IndicatorViewData(
            type = UpdateIndicatorViewType.COUNT_DOWN_TIME_UP,
            time = oldTimeValue?.time,
            topMargin = oldValue?.topMargin,
            fadeOut = true,
            hideNow = false
        )
        // emit the new value after the delay
        timerDisposable = Observable.just(newValue)
            .delay(INDICATOR_HIDE_DELAY_MS, TimeUnit.MILLISECONDS)
            .subscribe(
                {
                    setValue(it)
                },
                ErrorLogger
            )
    }

    /**
     * Cancels the pending fade first so nothing is emitted after the holder is cleared.
     */
    override fun clear() {
        timerDisposable?.dispose()
        super.clear()
    }

    /**
     * Logs failures of the delayed hide through ALog only when the level allows ERROR,
     * initialising LazyLogger first if needed. A null throwable is logged without a stack trace.
     */
    object ErrorLogger : Consumer<Throwable?> {
        override fun accept(t: Throwable?) {
            if (LazyLogger.logLevel <= LazyLogger.LogLevel.ERROR) {
                if (!LazyLogger.isInitialized()) {
                    LazyLogger.initialize()
                }
                if (t == null) {
                    ALog.e(
                        LazyLogger.buildTag("IndicatorLiveDataController"),
                        "IndicatorLiveDataController -> delayHideIndicator error"
                    )
                } else {
                    ALog.e(
                        LazyLogger.buildTag("IndicatorLiveDataController"),
                        "IndicatorLiveDataController -> delayHideIndicator error",
                        t
                    )
                }
            }
        }
    }

    /**
     * Pixel size read from the dimension resource on every access.
     */
    private val indicatorHeight: Int
        get() = dimensionPixelSize(PlayingResources.dimen.playing_long_lyric_indicator_height)

    companion object {
        private const val LINE_HEIGHT_MULTIPLIER = 0.13f
        // Subtracting half the indicator height centres it on the scaled offset.
        private const val CENTER_OFFSET_RATIO = 0.5f
        // Wait before a programmatic return to the top fades the indicator out.
        private const val INDICATOR_HIDE_DELAY_MS = 3000L
    }
}
