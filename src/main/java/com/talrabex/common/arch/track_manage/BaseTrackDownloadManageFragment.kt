package com.talrabex.common.arch.track_manage

import com.talrabex.common.arch.track_manage.action.TrackAction
import com.talrabex.common.arch.track_manage.action.TrackActions
import com.talrabex.common.tea.Page

/**
 * The batch-manage page that only downloads the checked tracks.
 */
abstract class BaseTrackDownloadManageFragment(page: Page) : BaseTrackManageFragment(page) {
    override fun getTrackActions(): List<TrackAction> = listOf(TrackActions.download())
}
