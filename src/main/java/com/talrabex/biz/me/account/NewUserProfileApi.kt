/*
 * Declares a POST to /luna/me that sends a UserInfoParams body, holding a nickname and an avatar
 * URI that may each be null, and yields an Observable of UpdateMyInfoResponse. UserInfoParams
 * writes out the data-class equals, hashCode and toString by hand, and each asks PatchProxy first
 * and returns its result when isSupported.
 */
package com.talrabex.biz.me.account

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.POST
import com.talrabex.common.arch.net.entity.BaseInfo

import io.reactivex.Observable

interface NewUserProfileApi {

    @POST("/luna/me")
    fun updateMyInfo(@Body params: UserInfoParams): Observable<UpdateMyInfoResponse>

    companion object {
    }

    data class UserInfoParams(
        val nickname: String?,
        val avatarUri: String?
    ) : BaseInfo {
        companion object {

            @androidx.annotation.Keep
            @get:androidx.annotation.Keep
            @JvmStatic
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        override fun equals(other: Any?): Boolean {
            val patchProxyResult = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 5146)
            if (patchProxyResult.isSupported) return patchProxyResult.result as Boolean
            if (this === other) return true
            // This rejects null and other types. Both fields are then compared with ==, so two
            // null nicknames count as equal.
            if (other !is UserInfoParams) return false

            if (nickname != other.nickname) return false
            if (avatarUri != other.avatarUri) return false

            return true
        }

        override fun hashCode(): Int {
            val patchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 5145)
            if (patchProxyResult.isSupported) return patchProxyResult.result as Int
            // It uses the same two fields as equals, so equal objects hash alike. A null field
            // adds 0, so both null gives 0, and a null avatarUri gives 31 times the nickname hash.
            var result = nickname?.hashCode() ?: 0
            result = 31 * result + (avatarUri?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            val patchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 5148)
            if (patchProxyResult.isSupported) return patchProxyResult.result as String
            return "UserInfoParams(nickname=$nickname, avatarUri=$avatarUri)"
        }
    }
}
