/*
 * Declares three HTTP endpoints with Retrofit-style annotations, each returning an RxJava
 * Observable of its response bean. The two POST calls send their request bodies as the nested data
 * classes. Both of those classes implement BaseInfo.
 */
package com.talrabex.biz.entitlement.api

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.POST
import com.talrabex.biz.entitlement.bean.GetMyDownloadEntitlementsResponse
import com.talrabex.biz.entitlement.bean.GetMySubscriptionsResponse
import com.talrabex.biz.entitlement.bean.ReportActionResponse
import com.talrabex.biz.entitlement.bean.TrackBrief
import com.talrabex.biz.entitlement.entity.ReportActionItem
import com.talrabex.common.arch.net.entity.BaseInfo
import io.reactivex.Observable
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

interface EntitlementApi {

    companion object

    @POST("/luna/commerce/action")
    fun commerceAction(@Body param: ActionParam): Observable<ReportActionResponse>

    @GET("/luna/commerce/me/subscription")
    fun commerceMeSubscription(): Observable<GetMySubscriptionsResponse>

    @POST("/luna/commerce/me/entitlements/download")
    fun getMyDownloadEntitlements(@Body trackInfo: TrackBriefsParam): Observable<GetMyDownloadEntitlementsResponse>

    /**
     * Wraps the list in one object, so the body carries a tracks field rather than a bare array.
     */
    data class TrackBriefsParam(val tracks: List<TrackBrief>
    ): BaseInfo {
        companion object {
            @Transient
            @JvmStatic
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }


    data class ActionParam(
        val actionType: String,
        val itemType: String,
        val actionItems: List<ReportActionItem>
    ) : BaseInfo {
        companion object {
            @Transient
            @JvmStatic
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }

    /**
     * SOURCE retention means the annotation is dropped at compile time and cannot be read at
     * runtime.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class Scene

}
