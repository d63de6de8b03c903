/*
 * Reads a speed value from a monitor object. A reading of -1.0 is returned unchanged; otherwise KB
 * divides the value by 8 * 1024 = 8192.
 */
package com.talrabex.common.arch.net

/**
 * 获取网络速度
 */
object NetworkSpeedManager {
    enum class SpeedUnit {
        BPS, KB
    }

    fun getSpeed(unit: SpeedUnit): Double {
        val monitor = com.ss.android.ugc.a.b.a()
        var tempSpeed = monitor.b()
        if (tempSpeed != -1.0) {
            when (unit) {
                SpeedUnit.BPS -> ""
                SpeedUnit.KB -> tempSpeed /= 8 * 1024
            }
        }
        return tempSpeed
    }
}
