/*
 * Gates event caching behind a replay of earlier cached events. setRepo stores the backing
 * EventRepo and starts a flush, which reads all cached events on the TeaScheduler scheduler with a
 * 10-second timeout. SuccessConsumer replays each entry through AppLogHelper.onEvent, clears the
 * repo and turns writes on; ErrorConsumer turns writes on without clearing. Until then writeEvent
 * drops events, while reads and deletes pass straight to any repo that is set. dispose cancels
 * pending flushes, turns writes off and flushes again.
 */
package com.talrabex.common.tea.cache

import com.bytedance.applog.AppLogHelper
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.services.apm.api.ApmReporter
import com.talrabex.common.logger.LazyLogger
import com.talrabex.common.tea.internal.TeaScheduler
import com.talrabex.common.tea.json.JsonUtils
import com.talrabex.common.tea.wrapper.ValueHolder
import com.ss.android.agilelogger.ALog
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.Observable
import io.reactivex.rxkotlin.addTo
import org.json.JSONObject
import java.util.concurrent.TimeUnit

public object CachedTeaLoggerRepo : EventRepo {
   @JvmField
   var changeQuickRedirect: ChangeQuickRedirect? = null
   private val disposables: CompositeDisposable = CompositeDisposable()
   /**
    * This stays false until a flush reaches either consumer; if the repo returns null, or its
    * observable completes without emitting, that flush leaves it false.
    */
   private var enabled: Boolean = false
   private var repo: EventRepo? = null

  private fun logCachedEvent(eventName: String, eventValue: Any?) {
    if (!PatchProxy.proxy(arrayOf<Any?>(eventName, eventValue), this, changeQuickRedirect, false, 18964).isSupported) {
      // A payload that is not a string is reported to APM and skipped; a string that JsonUtils
      // turns into null is skipped without any report.
      if (eventValue !is String) {
        ApmReporter.reportMessage("eventValue is not String")
      } else {
        val json : JSONObject? = JsonUtils.fromJson(eventValue, JSONObject::class.java)
        if (json != null) {
          // The failure is caught, so the loop in SuccessConsumer still replays the remaining
          // entries and clears the repo afterwards.
          try {
            AppLogHelper.onEvent(eventName, json)
          } catch (e: Exception) {
            ApmReporter.reportException(e, "event_write_failed")
          }

          if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.DEBUG) {
            if (!LazyLogger.isInitialized()) {
              LazyLogger.initLogger()
            }

            ALog.d(LazyLogger.threadTag("CachedTeaLoggerRepo"), "logCachedEvent, [event: " + eventName + ", data: " + json + "]")
          }
        }
      }
    }
  }

  public override fun getAllCachedEvents(): Observable<ValueHolder<Map<String, Any>>>? {
    val proxy : PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 18961)
    if (proxy.isSupported) {
      @Suppress("UNCHECKED_CAST")
      return proxy.result as Observable<ValueHolder<Map<String, Any>>>?
    }

    val eventRepo: EventRepo? = repo
    // Returns null when no repo has been set yet.
    return if (eventRepo != null) eventRepo.getAllCachedEvents() else null
  }

  public fun setRepo(repo: EventRepo) {
    if (!PatchProxy.proxy(arrayOf<Any?>(repo), this, changeQuickRedirect, false, 18959).isSupported) {
      this.repo = repo
      // Setting a repo starts a new replay of whatever that repo holds.
      flushCachedEvents()
    }
  }

  // Events are only cached once the previously cached ones have been replayed.
  public override fun writeEvent(eventName: String, event: JSONObject) {
    if (!PatchProxy.proxy(arrayOf<Any?>(eventName, event), this, changeQuickRedirect, false, 18962).isSupported) {
      // Until a flush has completed or failed, events are discarded, not queued.
      if (enabled) {
        val eventRepo: EventRepo? = repo
        if (eventRepo != null) {
          eventRepo.writeEvent(eventName, event)
        }
      }
    }
  }

  public override fun deleteEvent(eventName: String) {
    if (!PatchProxy.proxy(arrayOf<Any?>(eventName), this, changeQuickRedirect, false, 18958).isSupported) {
      val eventRepo: EventRepo? = repo
      if (eventRepo != null) {
        eventRepo.deleteEvent(eventName)
      }
    }
  }

  public override fun deleteAllEvents() {
    if (!PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 18963).isSupported) {
      val eventRepo: EventRepo? = repo
      if (eventRepo != null) {
        eventRepo.deleteAllEvents()
      }
    }
  }

  public fun dispose() {
    if (!PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 18965).isSupported) {
      // clear, unlike dispose, leaves the container usable, so the flush started below can still
      // add its subscription.
      disposables.clear()
      // Writes are dropped again until the new flush emits or fails.
      enabled = false
      flushCachedEvents()
    }
  }

  // Replays the events kept by the repo, then clears them from it.
  private fun flushCachedEvents() {
    if (!PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 18966).isSupported) {
      val eventRepo: EventRepo? = repo
      if (eventRepo != null) {
        val allEvents: Observable<ValueHolder<Map<String, Any>>>? = eventRepo.getAllCachedEvents()
        if (allEvents != null) {
          // timeout fails the stream with a TimeoutException if no item arrives within 10,000 ms
          // of subscribing or of the previous item, and that error goes to ErrorConsumer.
          val subscription: Disposable = allEvents.observeOn(TeaScheduler.getScheduler()).timeout(10000L, TimeUnit.MILLISECONDS).subscribe(CachedTeaLoggerRepo.SuccessConsumer, CachedTeaLoggerRepo.ErrorConsumer)
          subscription.addTo(disposables)
        }
      }
    }
  }

  public object ErrorConsumer : Consumer<Throwable> {
     @JvmField
     var changeQuickRedirect: ChangeQuickRedirect? = null

    public fun handleError(throwable: Throwable?) {
      if (!PatchProxy.proxy(arrayOf<Any?>(throwable), this, changeQuickRedirect, false, 18957).isSupported) {
        // This is set before the log-level check, so writes resume even when error logging is off;
        // the cached events stay in the repo.
        CachedTeaLoggerRepo.enabled = true
        if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.ERROR) {
          if (!LazyLogger.isInitialized()) {
            LazyLogger.initLogger()
          }

          if (throwable == null) {
            ALog.e(LazyLogger.threadTag("CachedTeaLoggerRepo"), "CachedTeaLoggerRepo -> logCachedEvents failed")
          } else {
            ALog.e(LazyLogger.threadTag("CachedTeaLoggerRepo"), "CachedTeaLoggerRepo -> logCachedEvents failed", throwable)
          }
        }
      }
    }

    public override fun accept(t: Throwable) {
      this.handleError(t)
    }
  }

  public object SuccessConsumer : Consumer<ValueHolder<Map<String, Any>>> {
     @JvmField
     var changeQuickRedirect: ChangeQuickRedirect? = null

    public fun handleCachedEvents(eventMap: ValueHolder<Map<String, Any>>) {
      if (!PatchProxy.proxy(arrayOf<Any?>(eventMap), this, changeQuickRedirect, false, 18956).isSupported) {
        val events: Map<String, Any>? = eventMap.value
        if (events != null) {
          // Each key is used as the event name and its value as the JSON string payload.
          for (element in events.entries) {
            CachedTeaLoggerRepo.logCachedEvent(element.key, element.value)
          }

          val eventRepo: EventRepo? = CachedTeaLoggerRepo.repo
          if (eventRepo != null) {
            // This runs only after every entry has been attempted, so entries that failed or were
            // skipped are deleted as well.
            eventRepo.deleteAllEvents()
          }
        }
        // This is set even when the holder's value is null, in which case nothing is replayed or
        // deleted.
        CachedTeaLoggerRepo.enabled = true
      }
    }

    public override fun accept(t: ValueHolder<Map<String, Any>>) {
      this.handleCachedEvents(t)
    }
  }
}
