/*
 * Wires up the player at startup: it installs the factory that turns a PlaySource into a
 * QueueLoader, then initialises PlayerController with AccountManager as the account service. The
 * task runs at the PrivacyCheckEnd stage and declares the user-lifecycle and account-manager init
 * tasks as dependencies. The factory gives a DailyMixSource its own loader. Any other source is
 * offered to the me, explore and search services in that order, and the first loader that is not
 * null is used.
 */
package com.talrabex.biz.playing.init

import android.content.Context
import com.bytedance.services.apm.api.ApmReporter
import com.talrabex.biz.explore.ExploreServiceHolder
import com.talrabex.biz.me.MeServiceHolder
import com.talrabex.biz.playing.player.PlayerController
import com.talrabex.biz.playing.player.queue.load.loader.dailymix.DailyMixPlayableQueueLoader
import com.talrabex.biz.playing.player.queue.source.DailyMixSource
import com.talrabex.biz.search.SearchServiceHolder
import com.talrabex.common.account.AccountManager
import com.talrabex.common.account.AccountService
import com.talrabex.common.arch.init.stage.PrivacyCheckEnd
import com.talrabex.common.init.InitStage
import com.talrabex.common.init.InitTask
import com.talrabex.common.player.PlaySource
import com.talrabex.common.player.queue.load.queue_loader.QueueLoaderFactory
import com.talrabex.common.player.queue.load.queue_loader.api.QueueLoader

class PlayerInitTask(context: Context) : InitTask(context, "PlayerInitTask", false) {
    override fun run() {
        // The factory is installed before PlayerController.init, so it is already in place while
        // that call runs.
        QueueLoaderFactory.setFactory(this::buildQueueLoader)
        PlayerController.init(AccountManager as AccountService)
    }

    override fun getStage(): InitStage {
        return PrivacyCheckEnd
    }

    override fun getDependencies(): List<String> {
        return listOf("UserLifecyclePluginInitTask",
            "AccountManagerInitTask")
    }

    /**
     * The result is null only after the daily-mix branch is not taken and all three services
     * decline. A service holder that is missing counts the same as a service that returns null.
     * The failure is reported to APM as an IllegalArgumentException and is not thrown, so callers
     * must handle a null loader.
     */
    private fun buildQueueLoader(source: PlaySource, interceptor: ((PlaySource) -> Boolean)?): QueueLoader? {
        return when (source) {
            is DailyMixSource -> {
                DailyMixPlayableQueueLoader(source)
            }
            else -> {
                // Order matters: a source that more than one service accepts always goes to the
                // first of me, explore and search.
                val meQueueLoader = MeServiceHolder.meService?.createQueueLoader(source)
                if (meQueueLoader != null) return meQueueLoader

                val exploreQueueLoader = ExploreServiceHolder.exploreService?.createQueueLoader(source)
                if (exploreQueueLoader != null) return exploreQueueLoader

                val searchQueueLoader = SearchServiceHolder.getSearchService()?.createQueueLoader(source)
                if (searchQueueLoader != null) return searchQueueLoader

                ApmReporter.report(IllegalArgumentException("invalid playSource: $source"))
                null
            }
        }
    }
}
