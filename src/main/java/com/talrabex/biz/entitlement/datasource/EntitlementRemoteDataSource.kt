/*
 * Fetches the user's subscription state from the network through a Retrofit service that is
 * created on first use, and reshapes each response into a SubsInfo. The response's own subsInfo is
 * used only when userId is not "0"; otherwise an empty one is filled in. Offer amounts, banner and
 * popup fields and jumpToPage are then copied onto it, and jumpToPage is also written to
 * EntitlementStorage while mapping.
 */
package com.talrabex.biz.entitlement.datasource

import com.talrabex.biz.entitlement.api.EntitlementApi
import com.talrabex.biz.entitlement.bean.SubsInfo
import com.talrabex.biz.entitlement.repo.EntitlementStorage
import com.talrabex.common.net.retrofit.RetrofitClient
import io.reactivex.Observable

class EntitlementRemoteDataSource {
    private val apiLazy = lazy {
        RetrofitClient.createService(EntitlementApi::class.java)
    }

    fun fetchSubscriptionInfo(userId: String): Observable<SubsInfo> {
        return getEntitlementApi()
            .commerceMeSubscription()
            .map {
                val savedSubsInfo = it.subsInfo?.takeIf { userId != "0" } ?: SubsInfo.empty()
                // Appends rather than replaces, so amounts already in the returned subsInfo stay;
                // a null offer list adds nothing.
                savedSubsInfo.amountList.addAll(it.toPurchaseOffers?.map { offer -> offer.amount } ?: emptyList())
                savedSubsInfo.songtabPreviewBanner = it.songtabPreviewBanner
                savedSubsInfo.songtabPreviewPopup = it.songtabPreviewPopup
                savedSubsInfo.songDetailPopup = it.songDetailPopup
                savedSubsInfo.jumpToPage = it.jumpToPage
                it.jumpToPage?.let {
                    jumpToPage ->
                    // save copy of jumpToPage to storage
                    EntitlementStorage.get().putString("subs_jump_to_page", jumpToPage)
                }
                savedSubsInfo
            }
    }

    private fun getEntitlementApi(): EntitlementApi {
        return apiLazy.value
    }
}
