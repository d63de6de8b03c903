/*
 * Lists the media types a task config may name; AudioTaskFactory compares value with
 * PreloadTaskConfig.type, and only AUDIO exists.
 */
package com.talrabex.biz.playing.player.preload.config

import com.bytedance.hotfix.base.ChangeQuickRedirect

enum class PreloadMediaType(val value: String) {
    AUDIO(value = "audio");

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
