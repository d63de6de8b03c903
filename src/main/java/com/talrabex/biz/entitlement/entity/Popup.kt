/*
 * Data class for a popup's title, subtitle, button text, background image and numeric type code,
 * with named type codes kept in the companion object.
 */
package com.talrabex.biz.entitlement.entity

import com.talrabex.common.arch.net.entity.BaseInfo
import com.talrabex.common.arch.net.entity.UrlInfo

data class Popup(
    val title: String? = null,
    val subtitle: String? = null,
    val btnText: String? = null,
    val bgPic: UrlInfo? = null,
    val popupType: Int? = null
): BaseInfo {
    /**
     * Custom text form; equals and hashCode stay data-class generated over all five properties.
     */
    override fun toString(): String {
        return "Poppup(title=$title, subtitle=$subtitle, btnText=$btnText, bgPic=$bgPic, popupType=$popupType)"
    }

    companion object {
        const val TYPE_NORMAL = 1
        const val TYPE_Redeem_Activity = 2
    }
}
