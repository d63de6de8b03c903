/*
 * Base for controllers tied to a parent view. Construction stores the view and then calls the
 * overridable bindParentView, which does nothing here unless patched.
 */
package com.talrabex.biz.share.controller

import android.view.View
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

open class ShareViewController(parentView: View) {
    private val parentView: View

    /**
     * 在该方法中，绘制界面，逻辑，设置监听等
     * @param parentView 传入创建的parentView
     */
    open fun bindParentView(parentView: View) {
        val patchProxy = PatchProxy.proxy(
            arrayOf<Any>(parentView), this, changeQuickRedirect, false, 14363
        )
        if (patchProxy.isSupported) {
            return
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * bindParentView runs from init, before any subclass property is initialized, so overrides
     * must not rely on their own fields.
     */
    init {
        this.parentView = parentView
        bindParentView(this.parentView)
    }
}
