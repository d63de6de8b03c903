/*
 * Describes VIP limits on playing and downloading audio qualities. Each only-VIP flag applies just
 * to the qualities listed in its matching list.
 */
package com.talrabex.common.arch.net.entity

/**
 * Every field is a nullable val defaulting to null, so readers must handle null for each flag and
 * list.
 */
class VipPlayInfo : BaseInfo {
    val isOriginal: Boolean? = null
    /**
     * 当音质为[qualityOnlyVipCanDownload]中的音质时，onlyVipDownload==true时，非vip用户不能下载这些音质，vip可以正常下载
     * 当onlyVipDownload == false，都可以下载
     */
    val onlyVipDownload: Boolean? = null
    /**
     * 当音质为[qualityOnlyVipCanPlay]中的音质时，onlyVipPlayable==true时，非vip用户不能正常播放这些音质，vip可以正常播放
     * 当onlyVipPlayable == false，都可以播放
     */
    val onlyVipPlayable: Boolean? = null
    /**
     * 只有vip用户具备下载权限的音质。同onlyVipDownload字段
     */
    val qualityOnlyVipCanDownload: List<String>? = null
    /**
     * 只有vip用户具备播放权限的音质。同onlyVipPlayable字段
     */
    val qualityOnlyVipCanPlay: List<String>? = null
}
