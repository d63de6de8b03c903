// Stand-in for the hybrid monitor SDK's Lynx reporter (monitorV2, not served): keeps the reports
// of this process in memory; nothing is uploaded.
package com.bytedance.android.monitorV2.lynx

import com.bytedance.android.monitorV2.entity.FetchError
import com.bytedance.android.monitorV2.entity.LynxJsbError
import com.bytedance.android.monitorV2.entity.LynxJsbInfo
import com.lynx.tasm.LynxView
import java.util.concurrent.CopyOnWriteArrayList

class LynxMonitor private constructor() {
    val reports = CopyOnWriteArrayList<Any>()

    fun reportJsbInfo(view: LynxView, info: LynxJsbInfo) {
        reports.add(info)
    }

    fun reportJsbError(view: LynxView, error: LynxJsbError) {
        reports.add(error)
    }

    fun reportFetchError(view: LynxView, error: FetchError) {
        reports.add(error)
    }

    companion object {
        private val instance = LynxMonitor()

        @JvmStatic
        fun getInstance() = instance
    }
}
