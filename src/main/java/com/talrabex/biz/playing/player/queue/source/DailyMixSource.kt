/*
 * Describes the daily mix play source, a recommendation queue named "daily_mix". Its display title
 * depends on the user's personalized-recommendation setting, which is read once at construction.
 * getPlaySourceBuilder returns a DailyMixSourceBuilder that can rebuild an equivalent source from
 * this one's event context and cached-queue status.
 */
package com.talrabex.biz.playing.player.queue.source

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.playing.BasePlaySource
import com.talrabex.biz.playing.CachedQueueStatus
import com.talrabex.biz.playing.R
import com.talrabex.biz.privacy.PrivacyServiceProvider
import com.talrabex.common.arch.tea.SceneRegistry
import com.talrabex.common.tea.EventContext
import com.talrabex.common.util.ext.getString

/**
 * By default the event context is a fresh empty one tagged with the track recommendation scene,
 * and a cached queue is reused if it is still valid.
 */
class DailyMixSource(
    eventContext: EventContext? = EventContext.createEmpty()
        .apply { sceneName = SceneRegistry.trackReco },
    cachedQueueStatus: CachedQueueStatus = CachedQueueStatus.USE_CACHED_QUEUE_IF_VALID
) : BasePlaySource(
    "daily_mix",
    "",
    if (PrivacyServiceProvider.privacyService?.getPersonalRecommendStatus() == 0) {
        // Only a status of exactly 0 selects the recommend-off title. A missing privacy service
        // gives null, which falls through to the normal title.
        R.string.playing_daily_mix_recommend_off.getString()
    } else {
        R.string.playing_daily_mix.getString()
    },
    eventContext = eventContext,
    cachedQueueStatus = cachedQueueStatus
) {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun getPlaySourceBuilder(): DailyMixSourceBuilder {
        // When PatchProxy reports the call as supported, its result is returned in place of the
        // normal builder.
        val patchRet = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 12079)
        if (patchRet.isSupported) {
            return patchRet.result as DailyMixSourceBuilder
        }
        return DailyMixSourceBuilder(this)
    }

    override fun canLocalShuffle() = false

    override fun isRecommendQueue() = true
}
