/*
 * Builds one shared Gson lazily, with snake_case field names, fixed type adapters for event and
 * tracking types, and any extra adapters that callers register beforehand. registerGsonProvider
 * fills the provider list that buildGson reads once, on the first getGson call, so every provider
 * must be registered before the first conversion. Most helpers catch failures and return null, an
 * empty string or a default object instead of throwing, and they write an error log when the
 * logger level allows ERROR. The two fromJson overloads let Gson errors reach the caller.
 */
package com.talrabex.common.arch.util

import com.bytedance.services.apm.api.a_2
import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.talrabex.common.arch.db.entity.VipStatus
import com.talrabex.common.arch.playable.TrackPlayable
import com.talrabex.common.arch.tea.Env
import com.talrabex.common.arch.tea.GroupEntitlementType
import com.talrabex.common.arch.tea.Status
import com.talrabex.common.arch.tea.adapter.EnvTypeAdapter
import com.talrabex.common.arch.tea.adapter.GroupEntitlementTypeAdapter
import com.talrabex.common.arch.tea.adapter.StatusTypeAdapter
import com.talrabex.common.arch.tea.adapter.VipStatusTypeAdapter
import com.talrabex.common.arch.tea.event.PopConfirmEvent
import com.talrabex.common.arch.tea.event.PopUpShowEvent
import com.talrabex.common.arch.util.adapter.EventContextAdapter
import com.talrabex.common.arch.util.adapter.TrackPlayableTypeAdapter
import com.talrabex.common.logger.LazyLogger
import com.talrabex.common.tea.ContentType
import com.talrabex.common.tea.EventContext
import com.talrabex.common.tea.FromAction
import com.talrabex.common.tea.GroupType
import com.talrabex.common.tea.Page
import com.talrabex.common.tea.PageType
import com.talrabex.common.tea.Scene
import com.talrabex.common.tea.TrackType
import com.talrabex.common.tea.adapter.GroupTypeAdapter
import com.talrabex.common.tea.adapter.PageAdapter
import com.talrabex.common.tea.adapter.PageTypeAdapter
import com.talrabex.common.tea.adapter.SceneAdapter
import com.talrabex.common.tea.adapter.TrackTypeAdapter
import com.ss.android.agilelogger.ALog
import org.json.JSONObject
import java.lang.reflect.Type

object JsonUtil {
    /**
     * Set inside buildGson just before the Gson is created; registerGsonProvider checks it but
     * still stores the provider.
     */
    private var gsonInitialized = false
    /**
     * Built on first access through getGson; later reads return the same instance.
     */
    private val gsonLazy by lazy {
        buildGson()
    }
    /**
     * Each provider receives the GsonBuilder after the built-in adapters are registered, in
     * registration order.
     */
    private val gsonProviders = ArrayList<(GsonBuilder) -> Unit>()
    fun registerGsonProvider(provider: (GsonBuilder) -> Unit) {
        // A provider added after the Gson was built is kept in the list but never applied, because
        // buildGson runs only once.
        if (gsonInitialized) {
            a_2.a("Gson 已经完成了初始化 添加无效")
        }
        // The same provider object is added only once.
        if (gsonProviders.contains(provider)) {
            return
        }
        gsonProviders.add(provider)
    }

    private fun buildGson(): Gson {
        return GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .registerTypeAdapter(Scene::class.java, SceneAdapter())
            .registerTypeAdapter(Page::class.java, PageAdapter())
            .registerTypeAdapter(GroupType::class.java, GroupTypeAdapter())
            .registerTypeAdapter(PageType::class.java, PageTypeAdapter())
            .registerTypeAdapter(TrackType::class.java, TrackTypeAdapter())
            .registerTypeAdapter(TrackPlayable::class.java, TrackPlayableTypeAdapter())
            .registerTypeAdapter(EventContext::class.java, EventContextAdapter())
            .registerTypeAdapter(GroupEntitlementType::class.java, GroupEntitlementTypeAdapter())
            .registerTypeAdapter(VipStatus::class.java, VipStatusTypeAdapter())
            .registerTypeAdapter(FromAction::class.java, PopUpShowEvent.FromActionTypeAdapter())
            .registerTypeAdapter(ContentType::class.java, PopUpShowEvent.ContentTypeAdapter())
            .registerTypeAdapter(PopConfirmEvent.ConfirmChoice::class.java, PopConfirmEvent.ConfirmChoiceAdapter())
            .registerTypeAdapter(Status::class.java, StatusTypeAdapter())
            .registerTypeAdapter(Env::class.java, EnvTypeAdapter()).apply {
                // Lets each registered provider add its own adapters or settings to this builder.
                gsonProviders.forEach {
                    it.invoke(this)
                }
            }.run {
                // An empty provider list does not stop the build.
                if (gsonProviders.isEmpty()) {
                    a_2.a("No GsonTypeAdapterProvider registered before init")
                }
                // Marks the provider list as consumed so that later registerGsonProvider calls can
                // be detected.
                gsonInitialized = true
                create()
            }
    }

    /**
     * Parses by a reflective Type, which keeps generic arguments such as a TypeToken list type.
     * Any Exception yields null, and the error log includes the type and the raw input; Gson
     * itself also returns null for empty input.
     */
    fun <T> fromJson2(jsonString: String, type: Type): T? {
        return try {
            getGson().fromJson(jsonString, type)
        } catch (e: Exception) {
            a_2.a(e)
            if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.ERROR) {
                // The logger is initialized on demand so the error can be written even if nothing
                // set it up earlier.
                if (!LazyLogger.isInitialized()) {
                    LazyLogger.init()
                }
                ALog.e(LazyLogger.formatTag("JSONUtil"), "fromJson class failed, type:$type, data:$jsonString", e)
            }
            null
        }
    }

    /**
     * Works like fromJson2 but takes a plain Class and catches Throwable, so Errors raised while
     * parsing also become null.
     */
    fun <T> fromJson3(jsonString: String, classOfT: Class<T>): T? {
        return try {
            getGson().fromJson(jsonString, classOfT)
        } catch (e: Throwable) {
            a_2.a(e)
            if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.ERROR) {
                if (!LazyLogger.isInitialized()) {
                    LazyLogger.init()
                }
                ALog.e(LazyLogger.formatTag("JSONUtil"), "fromJson class failed, class:$classOfT, data:$jsonString", e)
            }
            null
        }
    }

    /**
     * Converts an already-parsed JsonElement tree; its error log leaves out the data.
     */
    fun <T> fromJson4(json: JsonElement, type: Type): T? {
        return try {
            getGson().fromJson(json, type)
        } catch (e: Exception) {
            a_2.a(e)
            if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.ERROR) {
                if (!LazyLogger.isInitialized()) {
                    LazyLogger.init()
                }
                ALog.e(LazyLogger.formatTag("JSONUtil"), "fromJson JsonElement failed", e)
            }
            null
        }
    }

    /**
     * Returns defaultValue if json is not a JSON object, for example "[1]" or "abc"; when it is
     * omitted, each call gets a new empty JSONObject.
     */
    fun parseJsonObject(
        json: String,
        defaultValue: JSONObject = JSONObject()
    ): JSONObject {
        var resData = defaultValue
        try {
            resData = JSONObject(json)
        } catch (e: Exception) {
            a_2.a(e)
            if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.ERROR) {
                if (!LazyLogger.isInitialized()) {
                    LazyLogger.init()
                }
                ALog.e(LazyLogger.formatTag("JSONUtil"), "fromJson JsonElement failed:", e)
            }
        }
        return resData
    }

    /**
     * Unlike fromJson2 and fromJson3, malformed JSON throws; callers that keep a default catch it.
     */
    fun <T> fromJson(jsonString: String, type: Type): T? = getGson().fromJson(jsonString, type)

    fun <T> fromJson(jsonString: String, classOfT: Class<T>): T? = getGson().fromJson(jsonString, classOfT)

    /**
     * from is used only when serialization fails, and is passed along with the error.
     */
    fun toJson(src: Any, from: String = ""): String = toJson2(src, from)

    /**
     * The first call builds the Gson and freezes the provider list.
     */
    fun getGson(): Gson {
        return gsonLazy
    }

    /**
     * Returns the Gson output, or an empty string if serialization throws.
     */
    fun toJson2(src: Any, from: String = ""): String {
        var result = ""
        try {
            getGson().toJson(src)?.let {
                result = it
            }
        } catch (e: Throwable) {
            a_2.a(e, from)
            if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.ERROR) {
                if (!LazyLogger.isInitialized()) {
                    LazyLogger.init()
                }
                ALog.e(LazyLogger.formatTag("JSONUtil"), "fromJson type failed", e)
            }
        }
        return result
    }

    /**
     * Serializes through Gson, so field names follow the snake_case policy, then re-parses the
     * result into a JSONObject and drops entries whose value is an empty string. For example,
     * userName = "" with count = 2 gives {"count":2}.
     */
    fun toJsonObject(src: Any): JSONObject {
        val jsonStr = toJson2(src)
        val jsonObj = JSONObject(jsonStr)
        //json序列化掉null的value
        val it = jsonObj.keys()
        while (it.hasNext()) {
            val key = it.next()
            val value = jsonObj.get(key)
            // Only top-level values are checked; empty strings inside nested objects or arrays
            // stay.
            if (value is String && value.isEmpty() || value == null) {
                it.remove()
                jsonObj.remove(key)
            }
        }
        return jsonObj
    }
}
