/*
 * Pairs each downloading action with an icon and a label, giving three shared ActionItem objects
 * for pause, start and delete.
 */
package com.talrabex.biz.download.downloading.action

import com.talrabex.biz.download.R
import com.talrabex.common.arch.track_manage.action.ActionItem

internal object DownloadingActions {
    /**
     * Both the icon and the text come from string resources, and the action field ties each item
     * back to its DownloadingAction object.
     */
    val pauseAction = ActionItem(
        iconRes = R.string.iconfont_metab_action_pause,
        textRes = R.string.download_downloading_action_pause,
        action = DownloadingAction.PauseAction
    )

    val startAction = ActionItem(
        iconRes = R.string.iconfont_metab_action_start,
        textRes = R.string.download_downloading_action_start,
        action = DownloadingAction.StartAction
    )

    val deleteAction = ActionItem(
        iconRes = R.string.iconfont_metab_action_delete,
        textRes = R.string.download_downloading_action_delete,
        action = DownloadingAction.DeleteAction
    )
}
