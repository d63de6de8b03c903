/*
 * Maps requested plugin classes to new instances for the me feature, and hands out
 * UnreadMessageManager for UnreadMessagePage requests.
 */
package com.talrabex.biz.me

import com.talrabex.biz.me.account.NewUserProfileRepo
import com.talrabex.biz.me.tab.musician.net.ArtistRepository
import com.talrabex.biz.me.tab.library.PlaylistDataSource
import com.talrabex.biz.me.tab.profile.net.UserProfileRepository
import com.talrabex.biz.me.unread.UnreadMessageManager
import com.talrabex.biz.me.unread.UnreadMessagePage
import com.talrabex.common.arch.user_plugin.RepoFactory
import com.talrabex.common.arch.user_plugin.UserPlugin

class RepositoryFactory : RepoFactory {

    /**
     * Matching compares Class objects by equality, so a subclass or any unlisted class returns
     * null. Each call creates a new instance; for example, PlaylistDataSource::class.java yields a
     * fresh PlaylistDataSource.
     */
    override fun <T : UserPlugin> createRepo(repoClass: Class<T>): T? {
        return when (repoClass) {
            PlaylistDataSource::class.java -> PlaylistDataSource()
            UserProfileRepository::class.java -> UserProfileRepository()
            NewUserProfileRepo::class.java -> NewUserProfileRepo()
            ArtistRepository::class.java -> ArtistRepository()
            UnreadMessagePage::class.java -> UnreadMessageManager()
            else -> null
        } as? T
    }
}
