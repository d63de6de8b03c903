/*
 * When created for a business id, this service registers five audio/video performance components
 * under that id: the event context provider, block listener, play-quality tracker, play-start
 * tracker and play-failed tracker. Each interface is bound to a fresh implementation instance, so
 * other code can find them through module lookup keyed by the same id.
 */
package com.talrabex.biz.playing.player.tea.performance.av

import com.talrabex.biz.playing.player.tea.performance.av.block.AudioBlockListener
import com.talrabex.biz.playing.player.tea.performance.av.block.AudioBlockTracker
import com.talrabex.biz.playing.player.tea.performance.av.delegate.AVPerformanceEventContextDelegate
import com.talrabex.biz.playing.player.tea.performance.av.delegate.AVPerformanceEventContextProvider
import com.talrabex.biz.playing.player.tea.performance.av.failed.AudioPlayFailedService
import com.talrabex.biz.playing.player.tea.performance.av.failed.AudioPlayFailedTracker
import com.talrabex.biz.playing.player.tea.performance.av.quality.AudioPlayQualityApi
import com.talrabex.biz.playing.player.tea.performance.av.quality.AudioPlayQualityTracker
import com.talrabex.biz.playing.player.tea.performance.av.start.AudioPlayStartService
import com.talrabex.biz.playing.player.tea.performance.av.start.PlayStartPerformance
import com.talrabex.common.service.base.impl.BaseService
import com.talrabex.common.service.base.impl.ModuleLookup

class AVPerformanceServiceImpl : AVPerformanceService, BaseService() {
  override fun onCreate(bid: String) {
    // Base creation runs before any registration; the qualifier names which supertype's onCreate
    // is invoked.
    super<BaseService>.onCreate(bid)
    // Each register call returns an object that accepts the next one, so all five bindings chain
    // off one statement, each keyed by its interface class.
    ModuleLookup.register(
      bid,
      AVPerformanceEventContextProvider::class.java,
      AVPerformanceEventContextDelegate()
    ).register(
      bid,
      AudioBlockListener::class.java,
      AudioBlockTracker()
    ).register(
      bid,
      AudioPlayQualityApi::class.java,
      AudioPlayQualityTracker()
    ).register(
      bid,
      AudioPlayStartService::class.java,
      PlayStartPerformance()
    ).register(
      bid,
      AudioPlayFailedService::class.java,
      AudioPlayFailedTracker()
    )
  }
}
