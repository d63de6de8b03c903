/*
 * Wraps a single optional ReportActionItem as a BaseInfo, defaulting to null so an empty result
 * can be built.
 */
package com.talrabex.biz.entitlement.bean

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.entitlement.entity.ReportActionItem
import com.talrabex.common.arch.net.entity.BaseInfo

data class ReportResultInfo(val actionItem: ReportActionItem? = null) : BaseInfo {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
