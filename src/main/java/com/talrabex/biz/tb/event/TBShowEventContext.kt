package com.talrabex.biz.tb.event

import com.talrabex.common.tea.EventContext

/**
 * Event context of a genre or language shown in the taste builder: the item's own context plus
 * the name of its group.
 */
class TBShowEventContext(parent: EventContext?) : EventContext() {
    var groupName: String? = null

    init {
        parent?.let {
            page = it.page
            sceneName = it.sceneName
            groupId = it.groupId
            groupType = it.groupType
            rank = it.rank
            from = it
        }
    }
}
