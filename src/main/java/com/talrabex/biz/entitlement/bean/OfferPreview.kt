/*
 * Describes how an offer is presented: background image, name, description, price as text and a
 * selection flag, all nullable with null defaults.
 */
package com.talrabex.biz.entitlement.bean

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.common.arch.net.entity.BaseInfo
import com.talrabex.common.arch.net.entity.UrlInfo

data class OfferPreview(
    val backgroundImg: UrlInfo? = null,
    val name: String? = null,
    val desc: String? = null,
    val price: String? = null,
    val selected: Boolean? = null
) : BaseInfo {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
