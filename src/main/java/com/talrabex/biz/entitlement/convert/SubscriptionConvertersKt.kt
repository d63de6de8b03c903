/*
 * Converts subscription data between the network SubsInfo, the stored UserSubscriptionEntity and
 * the UserSubscription model, and derives a VipStatus from it. It also holds small helpers: a text
 * label for AudioQuality, a date string for a millisecond timestamp, and an Rx operator that moves
 * work to the io scheduler and results to the Android main thread. Every function except
 * toQualityLabel first offers its call to PatchProxy with the file-level changeQuickRedirect and
 * returns the patched result when supported.
 */
package com.talrabex.biz.entitlement.convert

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.entitlement.bean.SubsInfo
import com.talrabex.biz.entitlement.db.UserSubscriptionEntity
import com.talrabex.biz.entitlement.entity.UserSubscription
import com.talrabex.common.arch.db.entity.VipStatus
import com.talrabex.common.arch.playable.AudioQuality
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

// Hotfix hook: when a patch is installed, PatchProxy supplies the result instead of the body below.
@JvmField
var changeQuickRedirect: ChangeQuickRedirect? = null

/**
 * A null receiver, or one whose isVip is false, yields FREE; only isVip true yields VIP.
 */
fun SubsInfo?.toVipStatus(): VipStatus {
    val proxy = PatchProxy.proxy(arrayOf(this), null, changeQuickRedirect, true, 1741)
    return if (proxy.isSupported) {
        proxy.result as VipStatus
    } else this?.let { if (it.isVip) VipStatus.VIP else null }
        ?: VipStatus.FREE
}


/**
 * userId comes from the caller because SubsInfo has none; vipStage is not copied, so toSubsInfo on
 * the stored row leaves it at the SubsInfo default.
 */
fun SubsInfo.toUserSubscriptionTable(userId: String): UserSubscriptionEntity {
    val proxy = PatchProxy.proxy(arrayOf(this, userId), null, changeQuickRedirect, true, 1743)
    if (proxy.isSupported) {
        return proxy.result as UserSubscriptionEntity
    }
    return UserSubscriptionEntity(
        userId = userId,
        subsId = this.subsId,
        expireDate = this.expireDate,
        inGracePeriod = this.inGracePeriod,
        paymentMethodId = this.paymentMethodId,
        isVip = this.isVip,
        amountList = this.amountList,
        songtabPreviewBanner = this.songtabPreviewBanner,
        songtabPreviewPopup = this.songtabPreviewPopup,
        songDetailPopup = this.songDetailPopup

    )
}

/**
 * amountList is renamed offersPriceAmountList here, and unlike the entity this model keeps
 * vipStage.
 */
fun SubsInfo.toUserSubscription(): UserSubscription {
    val proxy = PatchProxy.proxy(arrayOf(this), null, changeQuickRedirect, true, 1744)
    if (proxy.isSupported) {
        return proxy.result as UserSubscription
    }
    return UserSubscription(
        subsId = this.subsId,
        expireDate = this.expireDate,
        inGracePeriod = this.inGracePeriod,
        paymentMethodId = this.paymentMethodId,
        isVip = this.isVip,
        offersPriceAmountList = this.amountList,
        vipStage = this.vipStage,
        songtabPreviewBanner = songtabPreviewBanner,
        songtabPreviewPopup = songtabPreviewPopup,
        songDetailPopup = songDetailPopup
    )
}

fun UserSubscriptionEntity.toSubsInfo(): SubsInfo {
    val proxy = PatchProxy.proxy(arrayOf(this), null, changeQuickRedirect, true, 1745)
    if (proxy.isSupported) {
        return proxy.result as SubsInfo
    }
    return SubsInfo(
        subsId = this.subsId,
        expireDate = this.expireDate,
        inGracePeriod = this.inGracePeriod,
        paymentMethodId = this.paymentMethodId,
        isVip = this.isVip,
        amountList = this.amountList,
        songtabPreviewBanner = songtabPreviewBanner,
        songtabPreviewPopup = songtabPreviewPopup,
        songDetailPopup = songDetailPopup
    )
}

/**
 * REGULAR, null and any other value all map to medium.
 */
fun AudioQuality?.toQualityLabel(): String {
    return when (this) {
        AudioQuality.EXCELLENT -> {
            "highest"
        }
        AudioQuality.GOOD -> {
            "higher"
        }
        AudioQuality.REGULAR -> {
            "medium"
        }
        else -> {
            "medium"
        }
    }
}

/**
 * Reads the Long as epoch milliseconds; Locale.PRC affects only formatting symbols, and the time
 * zone is the device default. A new SimpleDateFormat is built on each call, since one instance
 * must not be shared across threads without locking.
 */
fun Long.toDateString(): String {
    val proxy = PatchProxy.proxy(arrayOf(this), null, changeQuickRedirect, true, 1740)
    if (proxy.isSupported) {
        return proxy.result as String
    }
    val dateFormat = SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.PRC);
    return dateFormat.format(Date(this));
}

fun <T> Observable<T>.ioToUIThread(): Observable<T> {
    val proxy = PatchProxy.proxy(arrayOf(this), null, changeQuickRedirect, true, 1742)
    if (proxy.isSupported) {
        return proxy.result as Observable<T>
    }
    // subscribeOn picks where the source runs and observeOn where downstream items are delivered,
    // so operators chained after this call also run on the main thread.
    return subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
}
