/*
 * Copies plain text to the system clipboard through ClipboardManager. Any failure is caught inside
 * the method, so callers never see an exception.
 */
package com.talrabex.common.util

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

object ClipboardUtil {
    fun copyToClipboard(context: Context, value: String, label: String = "Label") {
        if (PatchProxy.proxy(arrayOf(context, value, label), this, changeQuickRedirect, false, 20356).isSupported) {
            return
        }
        try {
            // The safe cast yields null when the service is not a ClipboardManager. The copy is
            // then skipped silently.
            val cmb = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
            val clipData = ClipData.newPlainText(label, value)
            cmb?.setPrimaryClip(clipData)
        } catch (e: Throwable) {
            com.bytedance.services.apm.api.a_2.a(e, "clip failed")
        }
    }

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null;
}
