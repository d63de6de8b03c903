/*
 * Client-show event carrying group identity, rank, entitlement levels and the source group; every
 * field starts null and is set by callers after construction.
 */
package com.talrabex.common.arch.tea.event

import com.talrabex.common.arch.tea.GroupEntitlementType
import com.talrabex.common.tea.GroupType
import com.talrabex.common.tea.event.BaseEvent

class ClientShowEvent : BaseEvent("client_show") {
    var groupType: GroupType? = null
    var groupId: String? = null
    var rank: Int? = null
    var groupPlayableLevel: GroupEntitlementType? = null
    var groupDownloadLevel: GroupEntitlementType? = null
    var fromGroupType: GroupType? = null
    var fromGroupId: String? = null
}
