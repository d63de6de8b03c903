/*
 * Implements the me service by passing each call on to the feature's fragments, data sources and
 * init tasks. Playlist loading takes PlaylistDataSource from UserPluginStore and falls back to an
 * error stream when none is registered. getPlaySourceClass, createQueueLoader and isDownloadSource
 * cover the same two source kinds, history and download, so adding a kind means updating all
 * three.
 */
package com.talrabex.biz.me

import android.app.Application
import com.talrabex.biz.me.account.init.AccountManagerInitTask
import com.talrabex.biz.me.account.init.BdTuringInitTask
import com.talrabex.biz.me.account.init.FetchInterfaceInitTask
import com.talrabex.biz.me.account.init.XAccountInitTask
import com.talrabex.biz.me.tab.HomePageFragment
import com.talrabex.biz.me.tab.MeTabFragment
import com.talrabex.biz.me.tab.download.player.DownloadPlaySource
import com.talrabex.biz.me.tab.download.player.DownloadQueueLoader
import com.talrabex.biz.me.tab.history.player.HistoryPlaySource
import com.talrabex.biz.me.tab.history.player.HistoryQueueLoader
import com.talrabex.biz.me.tab.library.PlaylistDataSource
import com.talrabex.biz.me.tab.profile.avatar.UserAvatarFragment
import com.talrabex.biz.me.unread.UnreadMessageInitTask
import com.talrabex.biz.me.unread.UnreadMessagePage
import com.talrabex.common.arch.db.entity.Playlist
import com.talrabex.common.arch.error.ErrorFactory
import com.talrabex.common.arch.load.PageData
import com.talrabex.common.arch.navigation.Navigator
import com.talrabex.common.arch.toast.ToastHelper
import com.talrabex.common.arch.user_plugin.RepoFactory
import com.talrabex.common.arch.user_plugin.UserPluginStore
import com.talrabex.common.init.InitManager
import com.talrabex.common.player.PlaySource
import com.talrabex.common.player.queue.load.queue_loader.api.QueueLoader
import io.reactivex.Observable

class MeServiceImpl : IMeService {

    private val unreadMessageRepository: UnreadMessagePage? by lazy {
        UserPluginStore.getPlugin(UnreadMessagePage::class.java)
    }
    override fun getTabId(): Int = R.navigation.me

    /**
     * Adds five startup tasks to InitManager in this sequence: the BdTuring, XAccount and
     * AccountManager tasks first, then FetchInterface, then UnreadMessage.
     */
    override fun init(application: Application) {
        InitManager.run {
            add(BdTuringInitTask(application))
            add(XAccountInitTask(application))
            add(AccountManagerInitTask(application))
            add(FetchInterfaceInitTask(application))
            add(UnreadMessageInitTask(application))
        }
    }

    override fun openMeTab(navigator: Navigator) {
        MeTabFragment.navigateToMeTab(navigator)
    }

    override fun openHomePage(navigator: Navigator, userId: String) {
        HomePageFragment.navigateToHomePage(navigator, userId)
    }

    override fun openArtistHomePage(navigator: Navigator, userId: String, artistId: String) {
        HomePageFragment.navigateToHomePage(navigator, userId, artistId)
    }

    /**
     * Builds a fresh RepositoryFactory on every call; nothing is cached here.
     */
    override fun getRepositoryFactory(): RepoFactory {
        return RepositoryFactory()
    }

    /**
     * The store lookup happens on each call. When it yields null, the caller gets an Observable
     * that fails on subscription with the simple error built from code 2000000, rather than a null
     * result.
     */
    override fun loadPlaylists(userId: String?): Observable<PageData<Playlist>> {
        return UserPluginStore.getPlugin(PlaylistDataSource::class.java)?.run {
            loadCreatedPlaylists(userId)
        } ?: Observable.error(ErrorFactory.createSimpleError(2000000)) // empty client error
    }

    /**
     * Matching is exact string equality, so "history" gives HistoryPlaySource while "History" or
     * "" gives null.
     */
    override fun getPlaySourceClass(type: String): Class<out PlaySource>? {
        return when(type) {
            "history" -> HistoryPlaySource::class.java
            "download" -> DownloadPlaySource::class.java
            else -> null
        }
    }

    /**
     * Dispatches on the runtime type of source and wraps it in the matching loader; any other
     * PlaySource yields null.
     */
    override fun createQueueLoader(source: PlaySource): QueueLoader? {
        return when (source) {
            is HistoryPlaySource -> HistoryQueueLoader(source)
            is DownloadPlaySource -> DownloadQueueLoader(source)
            else -> null
        }
    }

    override fun isDownloadSource(playSource: PlaySource): Boolean = playSource is DownloadPlaySource

    /**
     * Only an empty string is rejected: a toast is shown and no navigation happens, while " "
     * still reaches UserAvatarFragment.launch.
     */
    override fun openUserAvatar(navigator: Navigator, avatarUri: String) {
        if (avatarUri.isEmpty()) {
            ToastHelper.showToast(R.string.me_save_avatar_empty)
            return
        }
        UserAvatarFragment.launch(navigator, avatarUri)
    }

    override fun getHomePageActions(): List<Int> {
        return listOf(R.id.me_action_to_home_page)
    }
}
