/*
 * Fetches the current user's data from the three MeApi endpoints under /luna/me, each wrapped in a
 * CachedNetRequest with a path-based cache key and a 604800000 ms lifetime. Every fetch method
 * first lets PatchProxy supply a replacement result. Otherwise it builds the request and reshapes
 * each response: GetMeResponse becomes a UserAccount, GetPrivacySettingResponse yields its
 * PrivacySettingInfo or nothing, and CancelAccountResponse yields its message.
 */
package com.talrabex.biz.me.account.me

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.common.account.Account
import com.talrabex.common.arch.db.entity.UserAccount
import com.talrabex.common.arch.load.strategy.LoadStrategy
import com.talrabex.common.arch.net.cache.CachedNetRequest
import com.talrabex.common.arch.net.cache.PathCacheKeyProvider
import com.talrabex.common.arch.page.BaseRepository
import com.talrabex.common.net.retrofit.RetrofitClient
import io.reactivex.Observable

class AccountRepository: BaseRepository(){
	companion object {
		@JvmField
        var changeQuickRedirect : ChangeQuickRedirect?  = null
	}

    /**
     * The service is created on first use, so constructing the repository, or a call PatchProxy
     * answers, never touches RetrofitClient.
     */
    private val api by lazy {
        RetrofitClient.createService(MeApi::class.java)
    }

    fun fetchMeInfo(): Observable<Account> {
    	// When PatchProxy reports the call as supported, its result is returned and no request is
    	// built; the other two fetch methods open the same way.
    	var proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 5312)
    	if (proxy.isSupported) {
    		return proxy.result as Observable<Account>
    	}
        // cached responses are kept for 7 days (604800000 ms)
        return CachedNetRequest(api.getMeInfo(), GetMeResponse::class.java, LoadStrategy.meInfoStrategy(), PathCacheKeyProvider(), 604800000L, false)
            .map { response ->
                val user = response.toUser() ?: throw IllegalStateException("the user data can't be null")
                response.myStats?.appendToUser(user)
                // The User already holds whatever toUser applied from the response sections, and
                // it is emitted wrapped as the Account.
                UserAccount(user)
            }
    }


    fun fetchPrivacySetting(): Observable<PrivacySettingInfo> {
    	var proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 5313)
    	if (proxy.isSupported) {
    		return proxy.result as Observable<PrivacySettingInfo>
    	}
        // Unlike fetchMeInfo, a missing payload is not an error here: a response with a null
        // setting is dropped, and one that carries a setting is passed through unchanged.
        return CachedNetRequest(api.getPrivacySetting(), GetPrivacySettingResponse::class.java, LoadStrategy.privacySettingStrategy(), PathCacheKeyProvider(), 604800000L, false)
            .flatMap { response ->
                val privacySetting = response.privacySetting
                // no setting in the response: complete without emitting
                if (privacySetting == null) Observable.empty<PrivacySettingInfo>() else Observable.just(privacySetting)
            }
    }

    fun fetchCancelMessage(): Observable<String> {
    	var proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 5314)
    	if (proxy.isSupported) {
    		return proxy.result as Observable<String>
    	}
        // Only msg from each cached or network response reaches subscribers.
        return CachedNetRequest(api.getMeCancel(), CancelAccountResponse::class.java, LoadStrategy.cancelAccountStrategy(), PathCacheKeyProvider(), 604800000L, false)
            .map { it.msg }
    }
}
