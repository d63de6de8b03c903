/*
 * Base class for analytics events. It holds a name, a creation id, scene, search, page and request
 * fields, and a free extras map. It turns itself into a JSONObject by serializing through
 * JsonUtils, dropping the "extras" and "event_name" keys, and then merging each extras entry at
 * the top level.
 */
package com.talrabex.common.tea.event

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.services.apm.api.ApmReporter
import com.talrabex.common.tea.Page
import com.talrabex.common.tea.Scene
import com.talrabex.common.tea.json.JsonUtils
import org.json.JSONException
import org.json.JSONObject

/**
 * id comes from System.nanoTime at construction, so it orders events made in one process but is
 * not a wall-clock time.
 */
abstract class BaseEvent(name: String) {

    /**
     * 消息id
     */
    val id = System.nanoTime()

    /**
     * 事件名
     */
    val eventName = name

    /**
     * 埋点场景
     */
    open var sceneName: Scene? = null


    /**
     * 搜索id
     */
    var searchId: String? = null

    /**
     * 搜索会话id
     */
    var searchSessionId: String? = null


    /**
     * 额外参数，toJsonObject时合并到结果中
     */
    @Transient
    val extras = mutableMapOf<String, Any>()
    var page: Page? = null
    var fromPage: Page? = null
    open var requestId: String? = null
    override fun toString(): String {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 18913)
        if (result.isSupported) {
            return result.result as String
        }
        return JsonUtils.toJson(this)
    }

    fun toJsonObject(): JSONObject {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 18912)
        if (result.isSupported) {
            return result.result as JSONObject
        }
        try {
            // Only the serialization runs under the event's own lock; the extras merge below
            // happens after the lock is released.
            val json = synchronized(this) {
                JsonUtils.toJson(this)
            }
            return JSONObject(json).apply {
                remove("extras")
                remove("event_name")
                // Extras are put after the removals, so an extras key equal to a serialized key
                // overwrites it; for extras {"position": 3} the result gains "position": 3.
                extras.forEach {
                    put(it.key, it.value)
                }
            }
        } catch (e: JSONException) {
            // Each listed exception is reported with the tag "BaseEvent_" plus the event name and
            // falls through to an empty JSONObject; any other exception propagates to the caller.
            ApmReporter.reportApm(e, "BaseEvent_$eventName")
        } catch (e: ClassCastException) {
            ApmReporter.reportApm(e, "BaseEvent_$eventName")
        } catch (e: ArrayIndexOutOfBoundsException) {
            ApmReporter.reportApm(e, "BaseEvent_$eventName")
        } catch (e: IllegalArgumentException) {
            ApmReporter.reportApm(e, "BaseEvent_$eventName")
        } catch (e: IllegalStateException) {
            ApmReporter.reportApm(e, "BaseEvent_$eventName")
        }
        return JSONObject()
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
