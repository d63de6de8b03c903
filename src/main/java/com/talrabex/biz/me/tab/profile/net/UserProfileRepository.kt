package com.talrabex.biz.me.tab.profile.net

import com.talrabex.common.arch.error.ErrorFactory
import com.talrabex.common.arch.page.BaseRepository
import com.talrabex.common.arch.user_plugin.UserPlugin
import com.talrabex.common.net.retrofit.RetrofitClient
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

/**
 * Loads the profiles the me tab and the home pages show; one per signed-in user (UserPlugin).
 */
class UserProfileRepository : BaseRepository(), UserPlugin {
    private val api by lazy { RetrofitClient.createService(UserProfileApi::class.java) }

    fun loadUserProfile(userId: String): Observable<UserInfo> {
        return api.getUserProfile(userId)
            .map { it.profile ?: throw ErrorFactory.createSimpleError(it.statusCode, it.statusMessage ?: "") }
            .subscribeOn(Schedulers.io())
    }
}
