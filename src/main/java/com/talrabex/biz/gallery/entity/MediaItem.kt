/*
 * Holds the media-store fields for one gallery item, and subclasses add detail. Equality and
 * hashing use only itemId, so two items with the same id match even when their path or uri differ.
 */
package com.talrabex.biz.gallery.entity

import android.net.Uri
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

open class MediaItem {
    var itemId: Int = 0
    var title: String? = null
    var dateAdded: Long = 0
    var width: Int = 0
    var height: Int = 0
    var path: String? = null
    var size: Long = 0

    /**
     * Starts as Uri.EMPTY rather than null, and the setter skips storing when PatchProxy.proxy
     * reports isSupported.
     */
    var uri: Uri = Uri.EMPTY
        set(value) {
            if (PatchProxy.proxy(
                    arrayOf<Any>(value),
                    this,
                    changeQuickRedirect,
                    false,
                    3820
                ).isSupported
            ) {
                return
            }
            field = value
        }

    override fun equals(other: Any?): Boolean {
        return (other as MediaItem?)?.itemId == itemId
    }

    override fun hashCode(): Int {
        return itemId
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
