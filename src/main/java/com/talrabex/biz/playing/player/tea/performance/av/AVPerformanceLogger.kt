/*
 * A Tea logger that stamps device and network state onto performance events before the shared
 * common data is built. Only BaseAVPerformanceEvent instances get the extra fields; other events
 * go straight to the base implementation. In both cases the resulting JSON is post-processed by
 * fillPerformanceTeaCommonData.
 */
package com.talrabex.biz.playing.player.tea.performance.av

import com.talrabex.biz.playing.player.tea.performance.CpuInfoUtils
import com.talrabex.biz.playing.player.tea.performance.NetType
import com.talrabex.biz.playing.player.tea.performance.queue.fillPerformanceTeaCommonData
import com.talrabex.common.arch.navigation.ActivityStackTracker
import com.talrabex.common.arch.net.NetworkManager
import com.talrabex.common.arch.net.NetworkSpeedManager
import com.talrabex.common.tea.EventContext
import com.talrabex.common.tea.logger.BaseTeaLogger
import com.talrabex.common.tea.event.BaseEvent
import com.talrabex.common.util.ext.toInt
import org.json.JSONObject

class AVPerformanceLogger constructor(eventContext: EventContext) :
  BaseTeaLogger(eventContext) {
  override fun fillCommonData(event: BaseEvent, eventContext: EventContext): JSONObject {
    if (event is BaseAVPerformanceEvent) {
      // These values are sampled when the event is logged, not when it was created, so they
      // reflect the moment of sending.
      event.isBackground = (!ActivityStackTracker.inForeground).toInt()
      event.internetSpeed = NetworkSpeedManager.getSpeed(NetworkSpeedManager.SpeedUnit.KB).toInt()
      event.netType = if (NetworkManager.isWifiConnected()) NetType.WIFI else NetType.OTHERS
      event.cpuRate = CpuInfoUtils.getCpuUsage()
      event.isNetworkAvailable = NetworkManager.isNetworkAvailable().toInt()
    }
    return super.fillCommonData(event, eventContext).fillPerformanceTeaCommonData()
  }
}
