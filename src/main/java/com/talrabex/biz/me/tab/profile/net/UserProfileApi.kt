package com.talrabex.biz.me.tab.profile.net

import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.Query
import com.talrabex.common.arch.net.BaseResponse
import io.reactivex.Observable

/**
 * A user's profile, the signed-in user's or another's, for the profile header.
 */
interface UserProfileApi {
    @GET("/luna/user/profile")
    fun getUserProfile(@Query("user_id") userId: String): Observable<GetUserProfileResponse>
}

class GetUserProfileResponse : BaseResponse() {
    var profile: UserInfo? = null
}
