/*
 * Reply to the share-count report. The JSON actions array is read into shareItems, together with
 * the server's result and msg strings.
 */
package com.talrabex.common.arch.sync.net

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import com.talrabex.common.arch.net.BaseResponse

data class ReportActionsResponse(
    @SerializedName("actions") val shareItems: List<ShareItem>,
    @SerializedName("result") val result: String,
    @SerializedName("msg") val msg: String
) : BaseResponse() {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
