/*
 * Room row holding one user's subscription state, keyed by userId, in the per-uid entitlement
 * database. The Banner and Popup fields are stored as TEXT through the database's converters.
 * Their three explicit column names match the columns added by the version 2 migration. toString
 * prints every field under the label UserSubscriptionTable instead of the class name.
 */
package com.talrabex.biz.entitlement.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.talrabex.biz.entitlement.entity.Banner
import com.talrabex.biz.entitlement.entity.Popup
import com.talrabex.common.arch.db.entity.Grouped

/**
 * 订阅信息和当用户信息对齐，存储在当前用户的可写目录下
 */
@Entity(tableName = "user_subscription_info")
data class UserSubscriptionEntity(
    @PrimaryKey
    @ColumnInfo(name = "userId", typeAffinity = ColumnInfo.TEXT)
    val userId: String,
    val subsId: String?,
    val expireDate: Long,
    val inGracePeriod: Boolean,
    val paymentMethodId: String?,
    val isVip: Boolean,
    val amountList: ArrayList<Long>,
    @ColumnInfo(name = "songtab_preview_banner", typeAffinity = ColumnInfo.TEXT)
    val songtabPreviewBanner: Banner?,
    @ColumnInfo(name = "songtab_preview_popup", typeAffinity = ColumnInfo.TEXT)
    val songtabPreviewPopup: Popup?,
    @ColumnInfo(name = "song_detail_popup", typeAffinity = ColumnInfo.TEXT)
    val songDetailPopup: Popup?
) :
    Grouped {

    override fun toString(): String {
        return "UserSubscriptionTable(userId=$userId, subsId=$subsId, expireDate=$expireDate, " +
            "inGracePeriod=$inGracePeriod, paymentMethodId=$paymentMethodId, isVip=$isVip, amountList=$amountList, " +
            "songtabPreviewBanner=$songtabPreviewBanner, songtabPreviewPopup=$songtabPreviewPopup, " +
            "songDetailPopup=$songDetailPopup" +
            ")"
    }
}
