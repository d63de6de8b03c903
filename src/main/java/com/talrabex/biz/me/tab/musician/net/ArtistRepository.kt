/*
 * Fetches artist detail through a lazily created Retrofit ArtistApi service and returns that
 * call's Observable unchanged. The returned ArtistDetailResponse is the explore package's type,
 * not the class of that name declared next to this file.
 */
package com.talrabex.biz.me.tab.musician.net

import com.talrabex.biz.explore.artist.net.ArtistApi
import com.talrabex.biz.explore.artist.net.ArtistDetailResponse
import com.talrabex.common.arch.page.BaseRepository
import com.talrabex.common.arch.user_plugin.UserPlugin
import com.talrabex.common.net.retrofit.RetrofitClient
import io.reactivex.Observable

class ArtistRepository : BaseRepository(), UserPlugin {

    /**
     * The service is built on the first getArtistApi call and then reused.
     */
    private val artistApi: Lazy<ArtistApi> = lazy {
        RetrofitClient.createService(ArtistApi::class.java)
    }

    private fun getArtistApi(): ArtistApi {
        return artistApi.value
    }

    fun getArtistDetail(artistId: String): Observable<ArtistDetailResponse> {
        return getArtistApi().getArtistDetail(artistId)
    }
}
