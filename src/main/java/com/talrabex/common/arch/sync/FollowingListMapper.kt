/*
 * Converts a following-list response into a paged result for RxJava map calls, carrying the user
 * list, the more-pages flag and the next cursor.
 */
package com.talrabex.common.arch.sync

import com.talrabex.common.arch.load.PageData
import com.talrabex.common.arch.load.toPageData
import com.talrabex.common.arch.net.entity.ArtistItemInfo
import com.talrabex.common.arch.sync.net.UserFollowListResponse
import io.reactivex.functions.Function

class FollowingListMapper : Function<UserFollowListResponse, PageData<ArtistItemInfo>> {

    companion object{
        /**
         * Shared instance with no fields, so callers can pass it to map without building a mapper
         * per request.
         */
        val mapper = FollowingListMapper()
    }

    @Throws(Exception::class)
    override fun apply(response: UserFollowListResponse): PageData<ArtistItemInfo> {
        return toLoadResult(response)
    }

    private fun toLoadResult(response: UserFollowListResponse) = response.users.toPageData(
        hasMore = response.hasMore,
        cursor = response.nextCursor
    )
}
