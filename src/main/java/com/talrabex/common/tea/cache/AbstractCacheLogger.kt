/*
 * Adds caching to BaseTeaLogger: writeEventAsync builds the event's JSON later on the TeaScheduler
 * handler and hands it to CachedTeaLoggerRepo. writeEvent logs through the base logger and then
 * removes the cached entry stored under the same event name. Each method is skipped entirely when
 * PatchProxy reports the call as supported.
 */
package com.talrabex.common.tea.cache

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.common.tea.EventContext
import com.talrabex.common.tea.event.BaseEvent
import com.talrabex.common.tea.internal.TeaScheduler
import com.talrabex.common.tea.logger.BaseTeaLogger
import org.json.JSONObject

public abstract class AbstractCacheLogger(eventContext : EventContext) : BaseTeaLogger(eventContext), CacheLogger {

    // Builds the event data on the tea handler and keeps it in the cache repo.
    public override fun writeEventAsync(event: BaseEvent) {
      if (!PatchProxy.proxy(arrayOf<Any?>(event), this, changeQuickRedirect, false, 18953).isSupported) {
        TeaScheduler.getHandler().post(object : Runnable {
               var runnableChangeQuickRedirect: ChangeQuickRedirect? = null

              public override fun run() {
                if (!PatchProxy.proxy(arrayOf<Any?>(), this, this.runnableChangeQuickRedirect, false, 18951).isSupported) {
                  // This runs on the handler thread, so fillCommonData sees the event and
                  // mEventContext as they are when the task runs, not as they were when it was
                  // posted.
                  val json : JSONObject = fillCommonData(event, mEventContext)
                  CachedTeaLoggerRepo.writeEvent(event.eventName, json)
                }
              }
            })
      }
    }

    // Writes the event directly and drops its cached copy.
    public override fun writeEvent(event: BaseEvent) {
      if (!PatchProxy.proxy(arrayOf<Any?>(event), this, changeQuickRedirect, false, 18954).isSupported) {
        super.writeEvent(event)
        CachedTeaLoggerRepo.deleteEvent(event.eventName)
      }
    }

    public companion object {
      @JvmField
      var changeQuickRedirect: ChangeQuickRedirect? = null
    }
  }
