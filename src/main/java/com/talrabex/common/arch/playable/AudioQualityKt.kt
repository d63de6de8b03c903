/*
 * Converts between the player's Quality levels and AudioQuality choices in both directions, and
 * reads a player status through its quality label. When going to Quality, AUTO is settled at call
 * time from the Wi-Fi state and the fallbackToLossless flag. Each function first offers its call
 * to PatchProxy with the shared file-level changeQuickRedirect and returns a supported result in
 * place of its own logic.
 */
package com.talrabex.common.arch.playable

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.common.arch.net.NetworkManager
import com.talrabex.common.player.kit.api.IPlayer
import com.talrabex.common.player.quality.Quality

@JvmField
var changeQuickRedirect: ChangeQuickRedirect? = null

/**
 * Several levels fold into one choice, so a round trip can change the level: LOWER becomes
 * REGULAR, and REGULAR maps back to MEDIUM. HIGHERER and UNKNOWN have no matching choice and give
 * null.
 */
fun Quality.toAudioQuality(): AudioQuality? {
    val result = PatchProxy.proxy(arrayOf<Any?>(this), null, changeQuickRedirect, true, 16280)
    if (result.isSupported) {
        return result.result as AudioQuality?
    }
    return when (this) {
        Quality.ORIGINAL, Quality.HIGHEST -> AudioQuality.EXCELLENT
        Quality.HIGHER -> AudioQuality.GOOD
        Quality.MEDIUM, Quality.LOWER, Quality.LOWEST -> AudioQuality.REGULAR
        Quality.HIGHERER, Quality.UNKNOWN -> null
    }
}

fun AudioQuality.toQuality(fallbackToLossless: Boolean): Quality {
    // The flag is passed to PatchProxy as a byte, 1 for true and 0 for false.
    val result = PatchProxy.proxy(arrayOf<Any?>(this, (if (fallbackToLossless) 1 else 0).toByte()), null, changeQuickRedirect, true, 16283)
    if (result.isSupported) {
        return result.result as Quality
    }
    return when (this) {
        AudioQuality.AUTO -> resolveAutoQuality(fallbackToLossless)
        AudioQuality.EXCELLENT -> Quality.HIGHEST
        AudioQuality.GOOD -> Quality.HIGHER
        AudioQuality.REGULAR -> Quality.MEDIUM
    }
}

/**
 * On Wi-Fi the flag picks HIGHEST and its absence picks HIGHER. Off Wi-Fi the flag picks HIGHER
 * and its absence picks MEDIUM.
 */
private fun resolveAutoQuality(fallbackToLossless: Boolean): Quality {
    val result = PatchProxy.proxy(arrayOf<Any?>((if (fallbackToLossless) 1 else 0).toByte()), null, changeQuickRedirect, true, 16281)
    if (result.isSupported) {
        return result.result as Quality
    }
    return if (NetworkManager.isWifiConnected()) {
        if (fallbackToLossless) Quality.HIGHEST else Quality.HIGHER
    } else {
        if (fallbackToLossless) Quality.HIGHER else Quality.MEDIUM
    }
}

/**
 * A null status passes a null label, so the result is null.
 */
fun IPlayer.PlayerStatus?.toPlayerAudioQuality(): AudioQuality? {
    val result = PatchProxy.proxy(arrayOf<Any?>(this), null, changeQuickRedirect, true, 16282)
    if (result.isSupported) {
        return result.result as AudioQuality?
    }
    return AudioQuality.fromLabel(this?.qualityLabel)
}
