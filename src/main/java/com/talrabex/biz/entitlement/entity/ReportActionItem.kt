/*
 * Data class pairing a required item id with an optional quality string, whose named values are
 * the companion constants.
 */
package com.talrabex.biz.entitlement.entity

import com.talrabex.common.arch.net.entity.BaseInfo
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

data class ReportActionItem(
    val itemId: String,
    val quality: String? = null
): BaseInfo {
    /**
     * SOURCE retention drops this marker at compile time, so reflection cannot see it.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class ItemQuality

    companion object {
        const val QUALITY_MEDIUM = "medium"
        const val QUALITY_HIGHER = "higher"
        const val QUALITY_HIGHEST = "highest"
    }
}
