/*
 * Holds the fields of the share_awake_to_app event, which DeeplinkTeaInterceptor fills from JSON
 * and hands to the event logger.
 */
package com.talrabex.biz.main.main_activity.deeplink.tea

import com.talrabex.common.tea.GroupType
import com.talrabex.common.tea.event.BaseEvent

class ShareAwakeToAppEvent : BaseEvent(NAME) {
    companion object {
        const val NAME = "share_awake_to_app"
    }
    var browseId: String? = null

    var sharePlatform: String? = null

    var groupId: String? = null

    var groupType: GroupType? = null

    var action: String? = null

    var stayTime: Int? = null

    var shareUserId: String? = null

    var shareUrl: String? = null
}
