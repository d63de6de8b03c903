/*
 * Supplies album detail as an RxJava Observable from a Retrofit service built through
 * RetrofitClient, and also takes part as a UserPlugin.
 */
package com.talrabex.biz.explore.album

import com.talrabex.biz.explore.album.net.AlbumApi
import com.talrabex.biz.explore.album.net.AlbumDetailResponse
import com.talrabex.common.arch.page.BaseRepository
import com.talrabex.common.arch.user_plugin.UserPlugin
import com.talrabex.common.net.retrofit.RetrofitClient
import io.reactivex.Observable

class AlbumRepository : BaseRepository(), UserPlugin {

    /**
     * Renames the JVM getter of this lazily built property so it does not clash with getAlbumApi
     * below; the service is created on first access.
     */
    @get:JvmName("albumApiLazy")
    private val albumApi by lazy { RetrofitClient.createService(AlbumApi::class.java) }

    /**
     * Requests detail for albumId from the service.
     */
    fun fetchAlbumDetail(albumId: String, entryTrackId: String?): Observable<AlbumDetailResponse> {
        return getAlbumApi().getAlbumDetail(albumId)
    }

    private fun getAlbumApi(): AlbumApi = albumApi
}
