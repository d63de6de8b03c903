/*
 * Base class for data items that carry an analytics event context plus optional request details.
 * Callers first store request details with one of the attachRequestInfo overloads, then call
 * attachEventContext, which copies those details into the context and fills its group fields from
 * the subclass's groupId and groupType. All four fields are transient and not exposed, so Gson
 * leaves them out when the item is serialized. requestId prefers the stored request details over
 * the context.
 */
package com.talrabex.common.arch.tea

import com.google.gson.annotations.Expose
import com.talrabex.common.arch.net.ResponseInfo
import com.talrabex.common.logger.LazyLogger
import com.talrabex.common.tea.EventContext
import com.talrabex.common.tea.EventContextHolder
import com.talrabex.common.tea.GroupType
import com.ss.android.agilelogger.ALog

abstract class DataContext : EventContextHolder {
    @Transient
    @Expose(serialize = false, deserialize = false)
    var context: EventContext? = null
        private set

    @Transient
    @Expose(serialize = false, deserialize = false)
    private var mRequestContext: SearchParams? = null //请求参数

    @Transient
    @Expose(serialize = false, deserialize = false)
    var responseTime: Long? = null

    @Transient
    @Expose(serialize = false, deserialize = false)
    var recommendInfo: String? = null

    override fun getEventContext(): EventContext? {
        return context
    }

    fun attachRequestInfo(
        requestId: String,
        searchId: String = "",
        searchSessionId: String? = null,
        isCache: Boolean = false,
    ) {
        // Replaces any earlier request details; an already attached context keeps its old ids
        // until attachEventContext runs again.
        mRequestContext = SearchParams(requestId, searchId, searchSessionId, isCache)
    }

    fun attachRequestInfo(
        response: ResponseInfo? = null,
        searchId: String = "",
        searchSessionId: String? = null,
        isCache: Boolean = false,
    ) {
        // A null response gives an empty request id.
        mRequestContext =
            SearchParams(response?.logId ?: "", searchId, searchSessionId, isCache)
    }

    fun attachRequestInfo(
        response: ResponseInfo? = null,
        searchId: String = "",
        searchSessionId: String? = null,
        isCache: Boolean = false,
        hasMore: Boolean = false,
        maxCursor: String = "",
    ) {
        // Also records paging state, hasMore and maxCursor, alongside the ids.
        mRequestContext =
            SearchParams(
                response?.logId ?: "",
                searchId,
                searchSessionId,
                isCache,
                hasMore,
                maxCursor
            )
    }

    /**
     * The given context object is stored and changed in place, so callers pass a copy when the
     * original is shared.
     */
    open fun attachEventContext(context: EventContext?) {
        this.context = context
        // A null context is still stored, clearing the previous one, and an error is logged with a
        // stack trace when the logger level lets errors through.
        if (context == null) {
            val e = Exception()
            // log only when the configured level lets errors through
            if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.ERROR) {
                // Initialize the logger first so the write below has somewhere to go.
                if (!LazyLogger.isInitialized()) {
                    LazyLogger.initialize()
                }
                ALog.e(LazyLogger.buildTag("UriExt"), "DataContext -> attachEventContext null", e)
            }
        }
        // Request details overwrite the context's requestId, searchId and searchSessionId; without
        // request details the context's own values stay.
        mRequestContext?.let { rc ->
            this.context?.run {
                requestId = rc.requestId
                searchId = rc.searchId
                searchSessionId = rc.searchSessionId
            }
        }
        // A null group id becomes an empty string and a null group type becomes GroupType.None.
        this.context?.run {
            groupId = groupId() ?: ""
            groupType = groupType() ?: GroupType.None
        }
    }

    abstract fun groupId(): String?
    abstract fun groupType(): GroupType?

    fun requestId(): String? {
        // Falls back to the context's id when no request details were attached.
        return mRequestContext?.requestId ?: getEventContext()?.requestId
    }
}
