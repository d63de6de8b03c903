/*
 * Formats timestamps and computes calendar boundaries. formatTime reuses five shared
 * SimpleDateFormat instances, chosen by a numeric style. It formats in GMT, so it suits durations
 * and UTC times. The other methods build fresh formatters or calendars and use the device's
 * default time zone.
 */
package com.talrabex.common.util

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object TimeFormatter {
    /**
     * SimpleDateFormat instances are not thread-safe. All use of these shared ones goes through
     * the synchronized block in formatTime.
     */
    private val minuteSecondFormat = SimpleDateFormat("mm:ss", Locale.ENGLISH)
    private val hourMinuteSecondFormat = SimpleDateFormat("HH:mm:ss", Locale.ENGLISH)
    private val fullTimestampFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ENGLISH)
    private val yearFormat = SimpleDateFormat("yyyy", Locale.ENGLISH)
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)


    /**
     * 格式化时间戳
     * @param time 时间戳
     * @param style 格式化模式
     * @return 格式化后的时间字符串
     */
    fun formatTime(time: Long, style: Int): String {
        val proxy = PatchProxy.proxy(arrayOf<Any>(time, style), this, changeQuickRedirect, false, 20367)
        return if (proxy.isSupported) {
            proxy.result as String
        } else {
            // The lock covers both choosing the format and setting its zone, so concurrent callers
            // cannot interleave on one formatter. In GMT, 65_000 with style 3 gives "01:05".
            // 3_723_000 with style 2 gives "01:02:03", while style 3 wraps it to "02:03".
            synchronized(this) { getFormat(style).format(time) } ?: ""
        }
    }

    /**
     * 得到格式化对象
     */
    private fun getFormat(style: Int): SimpleDateFormat {
        val proxy = PatchProxy.proxy(arrayOf<Any>(style), this, changeQuickRedirect, false, 20368)
        return if (proxy.isSupported) {
            proxy.result as SimpleDateFormat
        } else {
            // Styles: 1 is the full timestamp, 2 is HH:mm:ss, 3 is mm:ss, 4 is the year, and 5 is
            // yyyy-MM-dd. Any other value falls back to the full timestamp.
            when (style) {
                3 -> minuteSecondFormat
                2 -> hourMinuteSecondFormat
                1 -> fullTimestampFormat
                4 -> yearFormat
                5 -> dateFormat
                else -> fullTimestampFormat
            }.apply {
                // Resets the zone on every call, so output is always UTC, whatever zone the
                // formatter held before.
                timeZone = TimeZone.getTimeZone("GMT+00:00")
            }
        }
    }

    /**
     * 得到今天24点（即次日0点）的毫秒数
     * @return 今天24点的毫秒数
     */
    fun getNextMidnightMillis(): Long {
        val proxy = PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 20363)
        return if (proxy.isSupported) {
            proxy.result as Long
        } else {
            val calendar = Calendar.getInstance()
            // A lenient Calendar rolls hour 24 over to 00:00 of the next day in the default zone.
            // The minutes, seconds and millis are cleared so the result lands exactly on that
            // boundary.
            calendar.set(Calendar.HOUR_OF_DAY, 24)
            calendar.set(Calendar.SECOND, 0)
            calendar.set(Calendar.MINUTE, 0)
            calendar.set(Calendar.MILLISECOND, 0)
            calendar.timeInMillis
        }
    }

    /**
     * Gets current time formatted according to the given pattern.
     */
    fun formatNow(pattern: String): String {
        val proxy = PatchProxy.proxy(arrayOf<Any>(pattern), this, changeQuickRedirect, false, 20365)
        return if (proxy.isSupported) {
            proxy.result as String
        } else {
            // Builds a new formatter per call, so no locking is needed. The pattern is
            // caller-supplied and uses the device time zone.
            SimpleDateFormat(pattern, Locale.US).format(Date())
        }
    }

    /**
     * Gets the formatted label for today's date (e.g. "Thu, Jun 22").
     */
    fun getTodayLabel(): String {
        val proxy = PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 20366)
        return if (proxy.isSupported) {
            proxy.result as String
        } else {
            // Locale.US fixes English day and month names whatever the device language.
            SimpleDateFormat("EEE, MMM dd", Locale.US).format(Date())
        }
    }

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

}
