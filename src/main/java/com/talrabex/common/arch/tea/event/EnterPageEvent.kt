/*
 * Enter-page event describing the page's group and content type plus the group and action it came
 * from; all fields are nullable and unset by default.
 */
package com.talrabex.common.arch.tea.event

import com.talrabex.common.tea.ContentType
import com.talrabex.common.tea.FromAction
import com.talrabex.common.tea.GroupType
import com.talrabex.common.tea.event.BaseEvent

class EnterPageEvent : BaseEvent("enter_page") {
    var groupId: String? = null
    var groupType: GroupType? = null
    var contentType: ContentType? = null
    var fromGroupId: String? = null
    var fromGroupType: GroupType? = null
    var fromAction: FromAction? = null
    var purchaseId: String? = null
}
