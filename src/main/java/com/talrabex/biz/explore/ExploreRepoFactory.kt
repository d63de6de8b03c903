/*
 * Builds explore repositories on request: createRepo compares the requested class with six
 * repository types and returns a new instance of the one that matches, or null for any other
 * class.
 */
package com.talrabex.biz.explore

import com.talrabex.biz.explore.album.AlbumRepository
import com.talrabex.biz.explore.artist.ArtistRepo
import com.talrabex.biz.explore.chart.player.repo.ChartDetailRepository
import com.talrabex.biz.explore.playlist.repo.PlaylistRepository
import com.talrabex.biz.explore.radio.player.repo.RadioRepository
import com.talrabex.biz.explore.tab.ExploreRepository
import com.talrabex.common.arch.user_plugin.RepoFactory
import com.talrabex.common.arch.user_plugin.UserPlugin

class ExploreRepoFactory : RepoFactory {

    override fun <T : UserPlugin> createRepo(repoClass: Class<T>): T? {
        // Matching is by exact class equality, so a subclass of a listed type yields null; each
        // call builds a fresh instance and nothing is cached.
        return when (repoClass) {
            PlaylistRepository::class.java -> PlaylistRepository()
            AlbumRepository::class.java -> AlbumRepository()
            ArtistRepo::class.java -> ArtistRepo()
            ChartDetailRepository::class.java -> ChartDetailRepository()
            RadioRepository::class.java -> RadioRepository()
            ExploreRepository::class.java -> ExploreRepository()
            else -> null
        } as? T
    }
}
