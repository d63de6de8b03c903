/*
 * Stores a tag's id and category id. Both setters and isCampusTag first consult PatchProxy and
 * skip their own body when it reports the call as supported.
 */
package com.talrabex.biz.comment.common.info

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class Tag {
    var tagId: String = ""
        set(value) {
            if (PatchProxy.proxy(arrayOf<Any>(value), this, changeQuickRedirect, false, 728).isSupported) {
                return
            }
            field = value
        }
    var tagCategoryId: String = ""
        set(value) {
            if (PatchProxy.proxy(arrayOf<Any>(value), this, changeQuickRedirect, false, 730).isSupported) {
                return
            }
            field = value
        }

    fun isCampusTag(): Boolean {
        val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 729);
        return if (proxy.isSupported) {
            (proxy.result as Boolean)
        } else {
            // True only when both ids contain a non-whitespace character, so a fresh Tag with its
            // empty defaults returns false.
            tagId.isNotBlank() && tagCategoryId.isNotBlank()
        }
    }
    companion object{
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null;
    }

}
