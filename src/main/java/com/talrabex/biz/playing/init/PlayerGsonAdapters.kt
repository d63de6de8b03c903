/*
 * Installs the player module's custom Gson type adapters on a GsonBuilder that the caller
 * supplies. Each registration binds one player type to its adapter, so values of that type are
 * written and read through the adapter rather than through Gson's reflective default. The caller
 * must run registerTypeAdapters before calling create() on the builder, because a Gson instance
 * built earlier keeps the adapters it had at build time. No state is kept between calls, and every
 * call creates fresh adapter instances.
 */
package com.talrabex.biz.playing.init

import com.google.gson.GsonBuilder
import com.talrabex.biz.playing.AudioQualityTypeAdapter
import com.talrabex.biz.playing.common.repo.player.PlayerInfoStatusAdapter
import com.talrabex.biz.playing.common.repo.player.PlayerInfoStatus
import com.talrabex.biz.playing.player.PlayActionAdapter
import com.talrabex.biz.playing.player.tea.audio.finish.AudioFinishStatusTypeAdapter
import com.talrabex.biz.playing.player.tea.performance.NetType
import com.talrabex.biz.playing.player.tea.performance.NetTypeAdapter
import com.talrabex.biz.playing.player.tea.performance.av.block.BlockFinishReason
import com.talrabex.biz.playing.player.tea.performance.av.block.BlockFinishReasonTypeAdapter
import com.talrabex.biz.playing.player.tea.performance.queue.RequestMethod
import com.talrabex.biz.playing.player.tea.performance.queue.RequestMethodTypeAdapter
import com.talrabex.common.arch.playable.AudioQuality
import com.talrabex.common.arch.tea.AudioFinishStatus
import com.talrabex.common.arch.tea.PlayAction
import com.talrabex.common.player.cache.AVCacheType
import com.talrabex.common.player.cache.AVCacheTypeAdapter
import com.talrabex.common.player.error.PlayerErrorType
import com.talrabex.common.player.error.PlayerErrorTypeAdapter
import com.talrabex.common.player.media_player.AVMediaType
import com.talrabex.common.player.media_player.AVMediaTypeAdapter
import com.talrabex.common.player.quality.Quality
import com.talrabex.common.player.quality.QualityTypeAdapter
import com.talrabex.common.player.queue.load.queue_loader.PlayerDataSource
import com.talrabex.common.player.queue.load.queue_loader.PlayerDataSourceTypeAdapter

class PlayerGsonAdapters {
    /**
     * registerTypeAdapter binds an adapter to the exact class only, so subclasses of these types
     * do not pick it up. If another registration for one of these classes is made on the same
     * builder, the one registered later takes precedence, so the order of calls decides which
     * adapter is used.
     */
    fun registerTypeAdapters(builder: GsonBuilder) {
        builder.registerTypeAdapter(AudioQuality::class.java, AudioQualityTypeAdapter())

        builder.registerTypeAdapter(AudioFinishStatus::class.java, AudioFinishStatusTypeAdapter())
        builder.registerTypeAdapter(Quality::class.java, QualityTypeAdapter())

        builder.registerTypeAdapter(PlayAction::class.java, PlayActionAdapter())
        builder.registerTypeAdapter(PlayerInfoStatus::class.java, PlayerInfoStatusAdapter())

        builder.registerTypeAdapter(AVMediaType::class.java, AVMediaTypeAdapter())
        builder.registerTypeAdapter(NetType::class.java, NetTypeAdapter())
        builder.registerTypeAdapter(BlockFinishReason::class.java, BlockFinishReasonTypeAdapter())

        builder.registerTypeAdapter(AVCacheType::class.java, AVCacheTypeAdapter())

        builder.registerTypeAdapter(RequestMethod::class.java, RequestMethodTypeAdapter())

        builder.registerTypeAdapter(PlayerDataSource::class.java, PlayerDataSourceTypeAdapter())

        builder.registerTypeAdapter(PlayerErrorType::class.java, PlayerErrorTypeAdapter())
    }
}
