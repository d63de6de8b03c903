/*
 * Turns logging on or off for the video engine, the media loader and the player core, all at the
 * same time.
 */
package com.talrabex.common.player.log

import com.ss.mediakit.medialoader.AVMDLLog
import com.ss.ttm.utils.AVLogger
import com.ss.ttvideoengine.utils.TTVideoEngineLog

object PlayerLogger {
    fun setLogEnabled(enabled: Boolean) {
        TTVideoEngineLog.turnOn(1, if (enabled) 1 else 0)
        AVMDLLog.turnOn(1, if (enabled) 1 else 0)
        AVLogger.turnOn(1, if (enabled) 1 else 0)
    }
}
