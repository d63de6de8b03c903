/*
 * Turns BaseEvent objects into JSON and writes them, filling gaps from an EventContext first. log
 * posts writeEvent to TeaScheduler's handler, and writeEvent calls fillCommonData. fillCommonData
 * uses Kotlin reflection to set each null mutable property of the event from a same-named member
 * of the context, or of the context's from context for names starting with "from". It then
 * serializes the event and lets the context add extras. Every method first consults PatchProxy
 * with the companion's redirect and returns that result when isSupported.
 */
package com.talrabex.common.tea.logger

import android.os.SystemClock
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.common.logger.LazyLogger
import com.talrabex.common.tea.EventContext
import com.talrabex.common.tea.event.BaseEvent
import com.talrabex.common.tea.internal.TeaScheduler
import kotlin.reflect.KCallable
import kotlin.reflect.KMutableProperty
import org.json.JSONObject

abstract class BaseTeaLogger(val mEventContext: EventContext) : EventLogger {

    companion object {
        @JvmField
        var redirect: ChangeQuickRedirect? = null
    }

    override fun log(event: BaseEvent) {
        if (PatchProxy.proxy(arrayOf(event), this, redirect, false, 18940).isSupported) return
        // writeEvent runs inside the posted block rather than here, so the filling that mutates
        // the event happens when the handler runs it, not during log.
        TeaScheduler.getHandler().post {
            if (PatchProxy.proxy(arrayOf<Any>(), null, null, false, 18937).isSupported) return@post
            writeEvent(event)
        }
    }

    open fun writeEvent(event: BaseEvent) {
        if (PatchProxy.proxy(arrayOf(event), this, redirect, false, 18942).isSupported) return
        // Fill failures are caught inside fillCommonData, so a partly filled event is still
        // written.
        val data = fillCommonData(event, mEventContext)
        val eventName = event.eventName
        // A failed write is caught and handed to a_2.a with the tag "event_write_failed"; the
        // debug line below is still emitted.
        try {
            com.bytedance.applog.a_2.a(eventName, data)
        } catch (e: Exception) {
            com.bytedance.services.apm.api.a_2.a(e, "event_write_failed")
        }

        LazyLogger.d("TeaEvent") {
            "[event: $eventName, data: $data]"
        }

    }

    private fun getFieldValue(eventInfoProvider: EventContext, fieldName: String): Any? {
        val proxyResult = PatchProxy.proxy(arrayOf(eventInfoProvider, fieldName), this, redirect, false, 18944)
        if (proxyResult.isSupported) {
            return proxyResult.result
        }

        // Lookup order: a context member with the exact name wins. Otherwise a "from" name such as
        // fromPage is looked up as page on context.from. Any other name, or a null from, gives
        // null.
        val member = findMember(eventInfoProvider, fieldName)
        if (member != null) {
            return member.call(eventInfoProvider)
        }
        // 没有同名成员时，以from开头的字段到来源上下文中查找去掉前缀后的成员
        if (fieldName.startsWith("from")) {
            val key = fieldNameToKey(fieldName)
            val from = eventInfoProvider.from
            if (from != null) {
                return findMember(from, key)?.call(from)
            }
        }
        return null
    }

    private fun findMember(eventInfoProvider: EventContext, fieldName: String): KCallable<*>? {
        val proxyResult = PatchProxy.proxy(arrayOf(eventInfoProvider, fieldName), this, redirect, false, 18939)
        if (proxyResult.isSupported) {
            return proxyResult.result as KCallable<*>?
        }

        // firstOrNull takes the first member with that name, so among same-named members only one
        // is used; null if none matches.
        return eventInfoProvider::class.members.firstOrNull {
            it.name == fieldName
        }
    }

    private fun fieldNameToKey(fieldName: String): String {
        val proxyResult = PatchProxy.proxy(arrayOf(fieldName), this, redirect, false, 18938)
        if (proxyResult.isSupported) {
            return proxyResult.result as String
        }

        if (!fieldName.startsWith("from")) {
            com.bytedance.services.apm.api.a_2.a(java.lang.IllegalArgumentException("fieldName: $fieldName doesn't start with from"))
        }
        // Drops the four letters of "from" and lowercases the next one, so "fromPageName" becomes
        // "pageName".
        return fieldName.subSequence(4, fieldName.length).toString().decapitalize()
    }

    // 将事件中值为null的可写字段用上下文中的同名值填充
    private fun fillNullFields(event: BaseEvent, eventInfoProvider: EventContext) {
        if (PatchProxy.proxy(arrayOf(event, eventInfoProvider), this, redirect, false, 18941).isSupported) return
        event::class.members.filterIsInstance<KMutableProperty<*>>()
            .forEach {
                // A property already holding a value is left as is; a null one gets the looked-up
                // value, which may itself be null. An exception here ends the loop, leaving later
                // properties unfilled.
                val value = it.getter.call(event)
                if (value == null) {
                    it.setter.call(event, getFieldValue(eventInfoProvider, it.name))
                }
            }
    }

    open fun fillCommonData(event: BaseEvent, eventInfoProvider: EventContext): JSONObject {
        val proxyResult = PatchProxy.proxy(arrayOf(event, eventInfoProvider), this, redirect, false, 18943)
        if (proxyResult.isSupported) {
            return proxyResult.result as JSONObject
        }

        // Every exception from filling is passed to a_2.a and logged, then swallowed, so
        // serialization below still runs on whatever was filled.
        try {
            val start = SystemClock.elapsedRealtime()
            fillNullFields(event, eventInfoProvider)
            val duration = SystemClock.elapsedRealtime() - start
            LazyLogger.d("TeaEvent") { "fillNullFields duration: $duration ms" }
        } catch (e: IllegalArgumentException) {
            com.bytedance.services.apm.api.a_2.a(e)
            LazyLogger.e("TeaEvent", e) {
                "fillCommonData(), failed"
            }
        } catch (e: IllegalAccessException) {
            com.bytedance.services.apm.api.a_2.a(e)
            LazyLogger.e("TeaEvent", e) {
                "fillCommonData(), failed"
            }
        } catch (e: SecurityException) {
            com.bytedance.services.apm.api.a_2.a(e)
            LazyLogger.e("TeaEvent", e) {
                "fillCommonData(), failed"
            }
        } catch (e: Exception) {
            com.bytedance.services.apm.api.a_2.a(e)
            LazyLogger.e("TeaEvent", e) {
                "fillCommonData(), failed"
            }
        }

        // Context extras are written into the same object after the event's own fields are
        // serialized.
        return event.toJsonObject().apply {
            eventInfoProvider.writeExtraTo(this)
        }
    }
}
