/*
 * TextView extensions that keep one TruncateHelper per view, stored as a view tag, and pass each
 * call on to it. showMoreIfTruncated starts truncation, and showAll restores the full text.
 * setOriginText replaces the text and disables the helper, so a later showMoreIfTruncated is not
 * skipped. Each extension first returns early when PatchProxy.proxy reports isSupported.
 */
package com.talrabex.common.util.ext.view

import android.widget.TextView
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

@JvmField
var changeQuickRedirect: ChangeQuickRedirect? = null

fun TextView.showMoreIfTruncated(
    moreStr: String,
    moreColor: Int,
    listener: TextTruncateListener?,
) {
    if (PatchProxy.proxy(
            arrayOf<Any?>(this, moreStr, moreColor, listener),
            null,
            changeQuickRedirect,
            true,
            20491
        ).isSupported
    ) {
        return
    }
    getOrCreateHelper().showMore(moreStr, moreColor, listener)
}

fun TextView.showAll() {
    if (PatchProxy.proxy(
            arrayOf<Any?>(this),
            null,
            changeQuickRedirect,
            true,
            20493
        ).isSupported
    ) {
        return
    }
    getOrCreateHelper().reset()
}

fun TextView.setOriginText(text: String) {
    if (PatchProxy.proxy(
            arrayOf<Any?>(this, text),
            null,
            changeQuickRedirect,
            true,
            20492
        ).isSupported
    ) {
        return
    }
    setText(text)
    getOrCreateHelper().disable()
}

private fun TextView.getOrCreateHelper(): TruncateHelper {
    val proxyResult = PatchProxy.proxy(
        arrayOf<Any?>(this),
        null,
        changeQuickRedirect,
        true,
        20489
    )
    if (proxyResult.isSupported) {
        return proxyResult.result as TruncateHelper
    }
    // Reusing the tagged helper keeps its saved text and isTruncated flag across calls. The as?
    // cast yields null when the tag holds something else, and a new helper then takes that tag.
    val existing = getTag(tagKey) as? TruncateHelper
    if (existing != null) return existing
    val helper = TruncateHelper(this)
    setTag(tagKey, helper)
    return helper
}

private val tagKey = ViewIdGenerator.generateViewId()
