/*
 * Base row model with a title, subtitle, cover URL and a cover alpha that defaults to 1f;
 * subclasses decide what counts as equal content.
 */
package com.talrabex.common.arch.widget.track

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

abstract class TrackData(
    val title: CharSequence,
    val subTitle: CharSequence,
    val coverUrl: String,
    /**
     * 用来控制内容的透明度
     */
    val contentAlpha: Float = 1f
) {
    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * 内容是否相同
     */
    open fun isSameContent(other: TrackData): Boolean {
        val proxy = PatchProxy.proxy(arrayOf(other), this, quickRedirect, false, 17558)
        if (proxy.isSupported) {
            return proxy.result as Boolean
        }
        // Unless a subclass overrides this, any two items count as the same content.
        return true
    }
}
