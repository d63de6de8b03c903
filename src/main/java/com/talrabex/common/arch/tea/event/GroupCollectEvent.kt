/*
 * Collect counterpart of GroupCancelCollectEvent with the same fields: status and errorCode are
 * fixed at construction, and the group, source-group and entitlement fields are optional.
 */
package com.talrabex.common.arch.tea.event

import com.talrabex.common.arch.tea.GroupEntitlementType
import com.talrabex.common.arch.tea.Status
import com.talrabex.common.tea.GroupType
import com.talrabex.common.tea.event.BaseEvent

class GroupCollectEvent(val status: Status, val errorCode: Int) :
    BaseEvent("group_collect") {
    var groupType: GroupType? = null
    var groupId: String? = null
    var fromGroupType: GroupType? = null
    var fromGroupId: String? = null

    var groupPlayableLevel: GroupEntitlementType? = null
    var groupDownloadLevel: GroupEntitlementType? = null
}
