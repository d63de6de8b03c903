/*
 * Declares the contract other modules use to reach the me feature. It covers startup, the tab id,
 * and navigation to the me tab, home pages and the avatar. It also covers a repository factory,
 * playlist loading, and the play-source hooks that map type strings and sources to classes and
 * queue loaders.
 */
package com.talrabex.biz.me

import android.app.Application
import com.talrabex.common.arch.db.entity.Playlist
import com.talrabex.common.arch.load.PageData
import com.talrabex.common.arch.navigation.Navigator
import com.talrabex.common.arch.user_plugin.RepoFactory
import com.talrabex.common.player.PlaySource
import com.talrabex.common.player.queue.load.queue_loader.api.QueueLoader
import io.reactivex.Observable

interface IMeService {

    fun init(application: Application)

    fun getTabId(): Int

    fun openMeTab(navigator: Navigator)

    fun openHomePage(navigator: Navigator, userId: String)

    fun openArtistHomePage(navigator: Navigator, userId: String, artistId: String)

    fun getRepositoryFactory(): RepoFactory

    fun loadPlaylists(userId: String?): Observable<PageData<Playlist>>

    /**
     * Returning null marks a type this service does not handle.
     */
    fun getPlaySourceClass(type: String): Class<out PlaySource>?

    fun createQueueLoader(source: PlaySource): QueueLoader?

    fun isDownloadSource(playSource: PlaySource): Boolean

    fun openUserAvatar(navigator: Navigator, avatarUri: String)

    fun getHomePageActions(): List<Int>
}
