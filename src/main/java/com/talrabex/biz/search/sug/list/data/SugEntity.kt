/*
 * Holds one suggestion response: its query, suggestion entries, search id, status info and event
 * context.
 */
package com.talrabex.biz.search.sug.list.data

import com.talrabex.biz.search.sug.list.net.data.NetSugEntry
import com.talrabex.common.arch.net.ResponseInfo
import com.talrabex.common.tea.EventContext

/**
 * 搜索数据返回数据类
 */
class SugEntity(
    val query: String,
    sugs: List<NetSugEntry>?,
    val sugSearchId: String,
    val statusInfo: ResponseInfo?,
    val eventContext: EventContext?
) {
    /**
     * Only this class can replace the list; other code reads it.
     */
    var sugs: List<NetSugEntry>? = sugs
        private set
}
