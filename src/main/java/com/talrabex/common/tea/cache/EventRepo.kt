/*
 * Defines the storage that CachedTeaLoggerRepo uses: cached events come back as one map from event
 * name to payload, wrapped in a ValueHolder.
 */
package com.talrabex.common.tea.cache

import com.talrabex.common.tea.wrapper.ValueHolder
import io.reactivex.Observable
import org.json.JSONObject

public interface EventRepo {
  public abstract fun getAllCachedEvents(): Observable<ValueHolder<Map<String, Any>>>?

  public abstract fun writeEvent(eventName: String, event: JSONObject)

  public abstract fun deleteEvent(eventName: String)

  public abstract fun deleteAllEvents()
}
