/*
 * Declares the share calls, which fetch an item's share info and report share counts, and exposes
 * one shared service instance through getApi. getApi and the lazy initializer each check a proxy
 * first and return its result when it reports isSupported. Otherwise RetrofitClient builds the
 * service and the same instance is reused.
 */
package com.talrabex.common.arch.sync.net

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.POST
import com.bytedance.retrofit2.http.Query

import io.reactivex.Observable

import com.talrabex.common.net.retrofit.RetrofitClient

interface ShareApi {

    companion object {
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * Kotlin's default lazy is synchronized, so if several first calls to getApi run at once,
         * the initializer still runs once.
         */
        private val apiLazy: Lazy<ShareApi> = lazy {
            val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 16545)
            if (result.isSupported) {
                return@lazy result.result as ShareApi
            }
            RetrofitClient.createService(ShareApi::class.java)
        }

        fun getApi(): ShareApi {
            val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 16546)
            if (result.isSupported) {
                return result.result as ShareApi
            }
            return apiLazy.value
        }
    }

    @GET("/luna/share_info")
    fun getShareInfo(
        @Query("item_type") itemType: String,
        @Query("item_id") itemId: String
    ): Observable<GetShareInfoResponse>

    @POST("/luna/count/shared")
    fun reportShareCount(@Body request: ShareCountRequest): Observable<ReportActionsResponse>

}
