package com.talrabex.common.arch.tea.event.tb

import com.talrabex.common.tea.GroupType
import com.talrabex.common.tea.event.BaseEvent

/**
 * The taste builder's events: the group (genres or languages) the user marks or confirms.
 */
abstract class BaseTasteBuilderEvent(name: String) : BaseEvent(name) {
    var groupType: GroupType? = null
    var groupId: String? = null
    var groupName: String? = null
}
