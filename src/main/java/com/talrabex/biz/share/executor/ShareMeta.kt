/*
 * Reads the SharePanelMeta parcelable stored under "share-meta" in a Fragment's arguments,
 * returning null when the fragment has no arguments or nothing is stored under that key.
 */
package com.talrabex.biz.share.executor

import androidx.fragment.app.Fragment
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.share.SharePanelMeta

@JvmField
var changeQuickRedirect: ChangeQuickRedirect? = null

fun Fragment.getShareMeta(): SharePanelMeta? {
    val proxy = PatchProxy.proxy(arrayOf(this), null, changeQuickRedirect, true, 14429)
    if (proxy.isSupported) {
        return proxy.result as SharePanelMeta?
    }
    val arguments = getArguments()
    if (arguments == null) {
        return null
    }
    return arguments.getParcelable("share-meta")
}
