/*
 * Both accessors return what e.a().a gives for the IShareService class; the top-level one declares
 * it non-null, and the helper declares it nullable.
 */
package com.talrabex.biz.share

fun getShareService(): IShareService {
    return com.ss.android.ugc.aweme.framework.services.e.a().a(IShareService::class.java)
}

object ShareServiceHelper {
    fun getShareService(): IShareService? = com.ss.android.ugc.aweme.framework.services.e.a().a(IShareService::class.java)

    val shareService: IShareService?
        @JvmName("shareService") get() = getShareService()
}
