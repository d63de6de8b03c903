/*
 * Event named download_status that carries a download's group, source group, track quality,
 * entitlement levels and outcome for logging through BaseEvent.
 */
package com.talrabex.biz.download.tea

import com.talrabex.common.arch.tea.GroupEntitlementType
import com.talrabex.common.player.quality.Quality
import com.talrabex.common.tea.GroupType
import com.talrabex.common.tea.event.BaseEvent

class DownloadStatusEvent : BaseEvent("download_status") {
    var groupId: String? = null

    var groupType: GroupType? = null

    var fromGroupId: String? = null

    var fromGroupType: GroupType? = null

    var trackQuality: Quality? = null

    /**
     * Set to STATUS_SUCCESS or STATUS_FAILED by DownloadStatusReporter.
     */
    var status: String? = null

    var groupDownloadLevel: GroupEntitlementType? = null

    var groupPlayableLevel: GroupEntitlementType? = null

    companion object {
        const val STATUS_FAILED = "failed"
        const val STATUS_SUCCESS = "success"
    }

}
