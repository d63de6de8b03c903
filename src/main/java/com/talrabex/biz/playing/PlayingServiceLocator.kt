package com.talrabex.biz.playing

import com.ss.android.ugc.aweme.framework.services.ServiceManager

/**
 * Null when no IPlayingService is registered with ServiceManager.
 */
fun getPlayingService(): IPlayingService? {
    return ServiceManager.get().getService(IPlayingService::class.java)
}
