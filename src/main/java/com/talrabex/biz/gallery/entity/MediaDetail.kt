/*
 * Extends MediaItem with a bucket name and a duration, and equality still rests only on itemId.
 * Assigning bucketName first calls PatchProxy.proxy and skips storing the value when the result
 * reports isSupported.
 */
package com.talrabex.biz.gallery.entity

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class MediaDetail : MediaItem() {
    var bucketName = ""
        set(value) {
            if (PatchProxy.proxy(
                    arrayOf<Any>(value),
                    this,
                    changeQuickRedirect,
                    false,
                    3824
                ).isSupported
            ) {
                return
            }
            field = value
        }
    var duration = 0L

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
