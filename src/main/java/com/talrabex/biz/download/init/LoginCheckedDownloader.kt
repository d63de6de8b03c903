/*
 * Lets a download list through only when the account is logged in, returning the list unchanged in
 * a Single.
 */
package com.talrabex.biz.download.init

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.common.account.AccountManager
import com.talrabex.common.arch.error.createSimpleError
import com.talrabex.common.download.Downloadable
import com.talrabex.common.download.impl.DownloadListQuery
import io.reactivex.Single

/**
 * 校验下载列表
 */
class LoginCheckedDownloader : DownloadListQuery {
    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    override fun queryDownloadables(downloadableList: List<Downloadable>): Single<List<Downloadable>> {
        val patchResult = PatchProxy.proxy(
            arrayOf(downloadableList),
            this,
            patchRedirect,
            false,
            1176
        )
        if (patchResult.isSupported) {
            return patchResult.result as Single<kotlin.collections.List<com.talrabex.common.download.Downloadable>>
        }
        // When logged out, the code schedules an account action with an empty callback and fails
        // the Single with a simple error built from a numeric constant. No item is inspected, so
        // an empty list fails the same way.
        return if (!AccountManager.instance.isLoggedIn()) {
            AccountManager.instance.scheduleAction("download", "download") {}
            Single.error(1000016.createSimpleError())
        } else {
            Single.just(downloadableList)
        }
    }
}
