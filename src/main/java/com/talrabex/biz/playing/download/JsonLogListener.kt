/*
 * Writes each JSON object it receives to the debug log under TrackDownloader's tag, initialising
 * LazyLogger first if needed. A null object is logged as an empty string, and a() always returns
 * "download".
 */
package com.talrabex.biz.playing.download

import com.talrabex.biz.playing.download.TrackDownloader.Companion.TAG
import com.talrabex.common.logger.LazyLogger
import com.ss.android.agilelogger.ALog
import com.ss.android.socialbase.downloader.c.ab
import org.json.JSONObject

class JsonLogListener : ab {
    override fun a(json: JSONObject?) {
        if (LazyLogger.getLevel() <= LazyLogger.LogLevel.DEBUG) {
            if (!LazyLogger.isInitialized()) {
                LazyLogger.init()
            }
            ALog.d(LazyLogger.formatTag(TAG), json?.toString() ?: "")
        }
    }

    override fun a(): String {
        return "download"
    }

}
