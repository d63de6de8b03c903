/*
 * Defines the closed set of track actions for downloading entries: pause, start and delete.
 */
package com.talrabex.biz.download.downloading.action

import com.talrabex.common.arch.track_manage.action.TrackAction

internal sealed class DownloadingAction : TrackAction() {
    object PauseAction : DownloadingAction()

    object StartAction : DownloadingAction()

    object DeleteAction : DownloadingAction()
}
