/*
 * Builds a user plugin instance for a requested class by matching it against a fixed set of
 * classes. Plugins that need them get the player controller from the supplier and the account's
 * current user id. Any other class yields null, so callers must handle a missing plugin.
 */
package com.talrabex.biz.playing.common.repo

import com.talrabex.biz.playing.common.repo.player.PlayerInfoRepository
import com.talrabex.biz.playing.common.repo.prefetch.PlayRecordCache
import com.talrabex.biz.playing.common.repo.recent.RecentPlayQueueRepo
import com.talrabex.biz.playing.common.repo.track.TrackRepository
import com.talrabex.biz.playing.lyric.LyricsLoader
import com.talrabex.biz.playing.player.check.TrackDownloadChecker
import com.talrabex.biz.playing.player.queue.load.loader.dailymix.source.DailyMixLoader
import com.talrabex.biz.playing.player.repo.LoopModeSyncPlugin
import com.talrabex.common.account.AccountManager
import com.talrabex.common.arch.user_plugin.UserPlugin
import com.talrabex.common.player.queue.api.PlayerController

class RepoFactory(
    private val getPlayerController: () -> PlayerController
) : com.talrabex.common.arch.user_plugin.RepoFactory {

    /**
     * Needed because the result is cast to the caller's type parameter, which is erased at run
     * time.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : UserPlugin> createRepo(repoClass: Class<T>): T? {
        val result = when {
            // The controller and AccountManager.userId are read when the plugin is built, so each
            // new instance is bound to the user signed in at that moment.
            repoClass == RecentPlayQueueRepo::class.java -> RecentPlayQueueRepo(
                getPlayerController.invoke(),
                AccountManager.userId,
                AccountManager
            )
            repoClass == LyricsLoader::class.java -> LyricsLoader()
            repoClass == PlayerInfoRepository::class.java -> PlayerInfoRepository(AccountManager.userId)
            repoClass == TrackRepository::class.java -> TrackRepository()
            repoClass == DailyMixLoader::class.java -> DailyMixLoader()
            repoClass == LoopModeSyncPlugin::class.java -> LoopModeSyncPlugin(getPlayerController.invoke())
            repoClass == PlayRecordCache::class.java -> PlayRecordCache(getPlayerController.invoke())
            repoClass == TrackDownloadChecker::class.java -> TrackDownloadChecker()
            else -> null
        }

        return result as? T
    }
}
