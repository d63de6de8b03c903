/*
 * Each read builds a new AVPerformanceLogger bound to this context.
 */
package com.talrabex.biz.playing.player.tea.performance.av

import com.talrabex.common.tea.logger.EventLogger

val AVPerformanceEventContext.logger: EventLogger
  get() = AVPerformanceLogger(this)
