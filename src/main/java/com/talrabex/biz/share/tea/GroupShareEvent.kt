/*
 * Holds the fields of a "group_share" tracking event, each starting empty or zero until the caller
 * fills it.
 */
package com.talrabex.biz.share.tea

import com.talrabex.common.tea.event.BaseEvent

class GroupShareEvent : BaseEvent("group_share") {

    // 组的id
    var groupId = ""
    var groupType = ""
    var fromGroupId = ""
    var fromGroupType = ""
    var sharePlatform = ""
    var sharePlatformRank = 0
    var status = ""
    var errorInfo = ""
    var userVipStatus = ""
}
