/*
 * Sleep timer choices; TIME_1, holding 0, is off and the default.
 */
package com.talrabex.biz.playing.more.sleeptime

enum class SleepTime(val sleepTime: Int) {
    TIME_1(0),
    TIME_2(10),
    TIME_3(20),
    TIME_4(30),
    TIME_5(60),
    TIME_6(90);

    fun getTitle(): String {
        return when (sleepTime) {
            0 -> "off"
            else -> sleepTime.toString()
        }
    }

    /**
     * Same as checking for 0, since only TIME_1 holds it.
     */
    fun isOff(): Boolean {
        return this == TIME_1
    }

    companion object {
        val default = TIME_1
    }
}
