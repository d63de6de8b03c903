/*
 * Extends EventLogger with writeEventAsync, which AbstractCacheLogger implements through
 * CachedTeaLoggerRepo.
 */
package com.talrabex.common.tea.cache

import com.talrabex.common.tea.event.BaseEvent
import com.talrabex.common.tea.logger.EventLogger

public interface CacheLogger : EventLogger {
  public abstract fun writeEventAsync(event: BaseEvent)
}
