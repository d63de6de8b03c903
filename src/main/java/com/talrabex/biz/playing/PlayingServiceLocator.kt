package com.talrabex.biz.playing

import com.ss.android.ugc.aweme.framework.services.ServiceManager

/**
 * Null when no IPlayingService is registered with ServiceManager.
 */
fun getPlayingService(): IPlayingService? {
    return ServiceManager.get().getService(IPlayingService::class.java)
}

/**
 * The entry point other parts use for the playing service, under each name they call it by.
 */
object PlayingServiceLocator {
    @get:JvmName("playingService")
    val playingService: IPlayingService?
        get() = com.talrabex.biz.playing.getPlayingService()

    fun getPlayingService(): IPlayingService? = com.talrabex.biz.playing.getPlayingService()

    fun getService(): IPlayingService? = com.talrabex.biz.playing.getPlayingService()
}
