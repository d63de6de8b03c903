/*
 * Tags what a single tap landed on; only SHORT_LYRIC leads to an action in GestureHandler.
 */
package com.talrabex.biz.playing.play_page.track.gesture

import com.bytedance.hotfix.base.ChangeQuickRedirect

enum class ClickItem {
    SHORT_LYRIC,
    OTHER;

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
