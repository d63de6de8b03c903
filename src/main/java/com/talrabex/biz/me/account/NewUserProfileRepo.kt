/*
 * Sends a nickname and background image URI, either of which may be null, through a Retrofit
 * service created on first use. The view model looks this repository up in UserPluginStore rather
 * than constructing it.
 */
package com.talrabex.biz.me.account

import com.talrabex.common.arch.page.BaseRepository
import com.talrabex.common.arch.user_plugin.UserPlugin
import com.talrabex.common.net.retrofit.RetrofitClient
import io.reactivex.Observable

class NewUserProfileRepo : BaseRepository(), UserPlugin {
    private val apiLazy = lazy { RetrofitClient.createService(NewUserProfileApi::class.java) }

    fun updateMyInfo(nickname: String?, bgImageUri: String?): Observable<UpdateMyInfoResponse> {
        return api.updateMyInfo(NewUserProfileApi.UserInfoParams(nickname, bgImageUri))
    }

    private val api: NewUserProfileApi by apiLazy
}
