package com.talrabex.biz.playing.player.queue.load

import android.app.Application
import appserver.AppTestBase
import appserver.PlayerStart
import appserver.PlayerStart.current
import appserver.PlayerStart.onPlayer
import appserver.idleUntil
import com.talrabex.biz.playing.common.repo.recent.RecentPlayQueueRepo
import com.talrabex.biz.playing.player.PlayerController
import com.talrabex.biz.playing.player.queue.load.loader.cached.CachedQueueLoaderFactory
import com.talrabex.biz.playing.player.queue.source.DailyMixSource
import com.talrabex.common.arch.user_plugin.UserPluginStore
import com.talrabex.common.player.queue.load.queue_loader.PlayerDataSource
import com.talrabex.common.player.queue.load.queue_loader.QueueLoaderFactory
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Its own sandbox: the player is started here once, with an empty recent-play database. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, instrumentedPackages = ["com.talrabex.biz.playing.player.queue.load"])
class CachedQueueRestoreTest : AppTestBase() {

    @Test
    fun theSavedDailyMixQueueIsRestoredFromDiskOnTheNextLoad() {
        PlayerStart.startPlayer(RuntimeEnvironment.getApplication())
        idleUntil { current() != null }
        val first = current()!!
        val queue = onPlayer { PlayerController.getQueuePlayables().map { it.playableId } }!!
        val repo = UserPluginStore.getPlugin(RecentPlayQueueRepo::class.java)!!
        idleUntil { runCatching { repo.loadRecentPlayable(DailyMixSource()).blockingFirst().first.currentPlayableId == first }.getOrDefault(false) }

        // A new start loads the Daily Mix through the cached-queue loader the player wraps each source's loader in.
        val loader = CachedQueueLoaderFactory().createLoader("restore", QueueLoaderFactory.createLoader(DailyMixSource())!!)
        val restored = loader.load(true, null, null).blockingFirst()
        assertEquals(PlayerDataSource.DISK, restored.dataSource)
        assertEquals(queue, restored.playableList.map { it.playableId })
    }
}
