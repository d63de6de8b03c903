/*
 * Abstract base for search result analytics events: each subclass passes its event name to
 * BaseEvent and inherits nullable fields describing the result, channel, query and position.
 */
package com.talrabex.biz.search.result.event

import com.google.gson.annotations.SerializedName
import com.talrabex.common.tea.GroupType
import com.talrabex.common.tea.event.BaseEvent

abstract class BaseResultEvent(name: String) : BaseEvent(name){
    @SerializedName("search_result_type")
    var groupType: GroupType? = null

    @SerializedName("search_result_id")
    var groupId: String? = null
    var searchResultCard: String? = null

    var channel: String? = null

    var query: String? = null

    var rank: Int? = null

    var subRank: Int? = null
}
