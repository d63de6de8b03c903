/*
 * Body for the share-count report: the shared items plus the platform they were shared to. It is
 * posted by ShareApi.reportShareCount.
 */
package com.talrabex.common.arch.sync.net

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.common.arch.net.entity.BaseInfo

data class ShareCountRequest(
    val items: List<ShareItem>,
    val sharePlatform: String
) : BaseInfo {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
