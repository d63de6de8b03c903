/*
 * Enumerates every share target with a display name, a config key and an icon.
 * ShareStrategyResolver matches platformTeaName against ShareConfig entries, while
 * PlatformViewHolder shows platformName and iconRes.
 */
package com.talrabex.biz.share.controller

import androidx.annotation.DrawableRes
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.share.R

/**
 *
 * 分享平台全集
 *
 */
enum class SharePlatform(platformName: String, val platformTeaName: String, @DrawableRes val iconRes: Int) {
    WECHAT_FRIENDS("微信好友", "wechat", R.drawable.icon_share_wechat), WECHAT_MOMENT(
        "微信朋友圈",
        "wechat_zone",
        R.drawable.icon_share_moment
    ),
    QQ_FRIENDS("QQ好友", "qq", R.drawable.icon_share_qq), QQ_QZONE(
        "QQ空间",
        "qq_zone",
        R.drawable.icon_share_qzone
    ),
    WEIBO_POST("新浪微博", "weibo", R.drawable.icon_share_weibo), DOUYIN_FRIENDS(
        "抖音好友",
        "aweme",
        R.drawable.icon_share_douyin_friends
    ),
    DOUYIN_DAILY("发布到抖音", "aweme_publish", R.drawable.icon_share_douyin), CLIP_BOARD_COPY_LINK(
        "复制链接",
        "link",
        R.drawable.icon_share_copy_link
    );

    /**
     * platformName can be changed at runtime. Because each enum constant is a single instance, a
     * new name applies everywhere. The setter leaves the name unchanged when the patch proxy
     * reports isSupported.
     */
    var platformName = platformName
        set(value) {
            val patchProxy =
                PatchProxy.proxy(arrayOf<Any>(value), this, changeQuickRedirect, false, 14391)
            if (patchProxy.isSupported) {
                return
            }
            field = value
        }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
