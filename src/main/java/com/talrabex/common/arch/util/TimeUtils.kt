/*
 * Formats numbers and elapsed times for display. formatTimeAgo sorts the gap between now and a
 * timestamp into a seconds, minutes, hours or days band, filled from string templates. Beyond a
 * week it prints a Chinese-style date instead.
 */
package com.talrabex.common.arch.util

import android.content.Context
import com.talrabex.common.arch.R
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object TimeUtils {
    fun formatTwoDecimals(double: Double): String {
        // Always gives two decimals and at least one integer digit, e.g. 0.5 gives "0.50".
        val decimalFormat = DecimalFormat("#0.00")
        return decimalFormat.format(double)
    }

    fun String.ifNotEmpty(action: (String) -> Unit) {
        if (this.isNotEmpty()) {
            action(this)
        }
    }

    fun formatTimeAgo(createTime: Long, context: Context): String {
        val currentTime = System.currentTimeMillis()

        // A future timestamp gives an empty string instead of a negative count.
        if (createTime > currentTime) {
            return ""
        }

        val timeDiff = currentTime - createTime

        // timeDiff is never negative here, so this only tests for more than one minute. Each
        // nested test works the same way, with inclusive upper bounds: exactly 60000 ms shows 60
        // seconds, and 90000 ms shows 1 minute.
        if (0L > timeDiff || 60000L < timeDiff) {
            if (60000L > timeDiff || 3600000L < timeDiff) {
                if (3600000L > timeDiff || 86400000L < timeDiff) {
                    // Past seven days, the years are compared as formatted strings, and the year
                    // is printed only when it differs from the current one.
                    if (86400000L > timeDiff || 604800000L < timeDiff) {

                        val sdf = SimpleDateFormat("yyyy年", Locale.CHINA)
                        val date = Date(currentTime)

                        return if (sdf.format(date) == sdf.format(Date(createTime))) {
                            SimpleDateFormat("M月dd日", Locale.CHINA).format(Date(createTime))
                        } else {
                            SimpleDateFormat("yyyy年M月dd日", Locale.CHINA).format(Date(createTime))
                        }
                    }

                    // Integer division truncates, so 2.9 days reports 2.
                    return String.format(
                        Locale.CHINA,
                        context.resources.getString(R.string.days_ago),
                        timeDiff / 1000 / 60 / 60 / 24
                    )
                }

                return String.format(
                    Locale.CHINA,
                    context.resources.getString(R.string.hours_ago),
                    timeDiff / 1000 / 60 / 60
                )
            }

            return String.format(
                Locale.CHINA,
                context.resources.getString(R.string.minutes_ago),
                timeDiff / 1000 / 60
            )

        }

        return String.format(
            Locale.CHINA, context.resources.getString(R.string.seconds_ago), timeDiff / 1000
        )
    }
}
