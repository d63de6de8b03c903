package com.talrabex.common.arch.sync.net

import com.talrabex.common.arch.page.BaseRepository
import com.talrabex.common.arch.user_plugin.UserPlugin
import io.reactivex.Observable

class ShareInfoFetcher: BaseRepository(), UserPlugin {
    /**
     * The custom getter runs on every access, so each fetch calls ShareApi.getApi() again.
     */
    private val shareApi: ShareApi
    get() = ShareApi.getApi()

    /**
     * Requests the share info of the given item.
     */
    fun fetchShareInfo(itemType: String, itemId: String): Observable<GetShareInfoResponse> {
        return shareApi.getShareInfo(itemType, itemId)
    }
}
