package com.talrabex.biz.search.sug.event

import com.google.gson.annotations.SerializedName
import com.talrabex.common.tea.Scene
import com.talrabex.common.tea.event.BaseEvent

/**
 * Base Class for all sug related events. This includes [TrendingWordsClickEvent]
 * and [TrendingWordsShowEvent]
 */
abstract class BaseSugEvent internal constructor(name: String) : BaseEvent(name) {
    // 原始的调用词
    var rawQuery: String? = null

    // 词的位置,待验证
    var wordsPosition: Int? = null

    /**
     * Serialized as "search_position"; requestId below goes out as "impr_id".
     */
    @SerializedName("search_position")
    override var sceneName: Scene? = null

    @SerializedName("impr_id")
    override var requestId: String? = null

    // 词的来源
    val wordsSource = "sug"

    // “搜索词”的具体内容
    var wordsContent: String? = null

    var groupId: String? = null
}
