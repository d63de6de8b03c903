/*
 * Gives a placeholder play source named "invalid" with empty other fields, which TrackPlayable
 * uses as its default source. Its builder ignores its input and always builds this same singleton
 * back. It also reports that local shuffle is unavailable.
 */
package com.talrabex.common.arch.playable

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.common.player.PlaySource
import com.talrabex.common.player.PlaySourceBuilder

object InvalidSource : PlaySource("invalid", "", "") {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    override fun getPlaySourceBuilder(): PlaySourceBuilder {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 16279)
        if (result.isSupported) {
            return result.result as PlaySourceBuilder
        }
        return InvalidSourceBuilder(this)
    }

    override fun canLocalShuffle(): Boolean {
        return false
    }

    class InvalidSourceBuilder(playSource: PlaySource) : PlaySourceBuilder(playSource) {
        override fun build(): PlaySource {
            return InvalidSource
        }
    }
}
