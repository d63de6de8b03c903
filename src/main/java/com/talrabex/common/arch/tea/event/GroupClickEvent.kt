/*
 * Group-click event with the same group, rank and entitlement fields as ClientShowEvent, plus
 * click details that have non-null defaults.
 */
package com.talrabex.common.arch.tea.event

import com.talrabex.common.arch.tea.GroupEntitlementType
import com.talrabex.common.tea.GroupType
import com.talrabex.common.tea.PageType
import com.talrabex.common.tea.event.BaseEvent

class GroupClickEvent : BaseEvent("group_click") {

    var groupId: String? = null
    var groupType: GroupType? = null
    var rank: Int? = null
    var groupPlayableLevel: GroupEntitlementType? = null
    var groupDownloadLevel: GroupEntitlementType? = null
    var fromGroupType: GroupType? = null
    var fromGroupId: String? = null
    /**
     * clickPos, position and itemClickElement are never null; position defaults to the List page
     * type's label.
     */
    var clickPos: String = "0"
    var position: String = PageType.List.label
    var itemClickElement: String = ""

}
