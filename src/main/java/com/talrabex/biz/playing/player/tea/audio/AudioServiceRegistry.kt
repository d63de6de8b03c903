/*
 * Builds the per-bid set of audio reporting services. When the player service provider is created
 * for a bid, it first runs the base setup and then registers one new instance of each of five
 * implementations, each under its interface type. The calls are chained on what each register
 * returns.
 */
package com.talrabex.biz.playing.player.tea.audio

import com.talrabex.biz.playing.player.service.PlayerServiceProvider
import com.talrabex.biz.playing.player.tea.api.AudioTeaApi
import com.talrabex.biz.playing.player.tea.audio.duration.AudioDurationService
import com.talrabex.biz.playing.player.tea.audio.duration.PlayDurationManager
import com.talrabex.biz.playing.player.tea.audio.finish.AudioFinishListener
import com.talrabex.biz.playing.player.tea.audio.finish.AudioFinishReporter
import com.talrabex.biz.playing.player.tea.audio.play.PlayEventReporter
import com.talrabex.biz.playing.player.tea.audio.play.PlayReportable
import com.talrabex.biz.playing.player.tea.audio.playable.PlayableFinishTracker
import com.talrabex.biz.playing.player.tea.audio.playable.PlayableHolder
import com.talrabex.biz.playing.player.tea.audio.queuefinish.QueueFinishApi
import com.talrabex.biz.playing.player.tea.audio.queuefinish.QueueFinishTracker
import com.talrabex.common.service.base.impl.ServiceManager

class AudioServiceRegistry : PlayerServiceProvider(), AudioTeaApi {

    override fun onCreate(bid: String) {
        // The base provider's setup completes before any of the five services is registered under
        // this bid.
        super<PlayerServiceProvider>.onCreate(bid)
        // Each registration is keyed by bid and interface type. Calling onCreate again for the same
        // bid creates fresh instances.
        ServiceManager.register(bid, PlayableHolder::class.java, PlayableFinishTracker())
                .register(bid, AudioDurationService::class.java, PlayDurationManager())
                .register(bid, PlayReportable::class.java, PlayEventReporter())
                .register(bid, AudioFinishListener::class.java, AudioFinishReporter())
                .register(bid, QueueFinishApi::class.java, QueueFinishTracker())
    }

    companion object
}
