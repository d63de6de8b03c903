/*
 * A base provider exposing the current performance event context, looked up again on each read
 * through a registered extension; null when the lookup yields nothing.
 */
package com.talrabex.biz.playing.player.tea.performance.av

import com.talrabex.biz.playing.player.service.PlayerServiceProvider
import com.talrabex.biz.playing.player.tea.performance.av.delegate.AVPerformanceEventContextProvider

open class AVPerformanceContextHolder : PlayerServiceProvider() {
  val eventContext: AVPerformanceEventContext?
    get() = getExtension(
      AVPerformanceEventContextProvider::class.java
    )?.getPerformanceContext()
}
