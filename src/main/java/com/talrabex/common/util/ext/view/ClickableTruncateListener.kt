/*
 * Gives TextTruncateListener a default onMoreClick that does nothing past the PatchProxy check, so
 * an implementer that only cares about taps on the body text needs to implement onContentClick
 * alone.
 */
package com.talrabex.common.util.ext.view

import android.view.View
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

interface ClickableTruncateListener : TextTruncateListener {
    override fun onMoreClick(view: View) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(this, view),
                null,
                ClickableTruncateListener.changeQuickRedirect,
                true,
                20487
            ).isSupported
        ) {
            return
        }
    }

    companion object {
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
