/*
 * Sleep timer choices, each with a length in seconds and a label; CLOSE has no length.
 */
package com.talrabex.biz.playing.play_page.timer.select.data

import com.talrabex.biz.playing.R
import com.talrabex.common.util.ext.getString

enum class SleepTimeItemType(val timeS: Long?, val text: String) {
    CLOSE(null, getString(R.string.playing_sleep_close)),
    TEN(600L, "10"),
    TWENTY(1200L, "20"),
    THIRTY(1800L, "30"),
    SIXTY(3600L, "60"),
    NINETY(5400L, "90"),
    ;
    companion object {
        /**
         * Null matches CLOSE and 600 matches TEN; any unlisted value gives null.
         */
        fun fromTimeS(timeS: Long?): SleepTimeItemType? {
            return values().find { 
                it.timeS == timeS
            }
        }
    }
}
