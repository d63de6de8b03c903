/*
 * Installs a TrackActionDispatcher into TrackManager once the first page has resumed, so track
 * actions route through its deleteTracks overloads from then on.
 */
package com.talrabex.biz.main.init.trackmanage

import android.content.Context
import com.talrabex.common.arch.init.stage.FirstPageResumed
import com.talrabex.common.arch.track_manage.TrackManager
import com.talrabex.common.init.InitStage
import com.talrabex.common.init.InitTask

class TrackManagerInitTask(context: Context) : InitTask(context, "TrackManagerInit", false) {
    override fun stage(): InitStage = FirstPageResumed

    override fun run() {
        TrackManager.init(TrackActionDispatcher())
    }
}
