/*
 * Abstract FrameLayout that, while it is being constructed, inflates the layout resource its
 * subclass returns from getLayoutId and attaches it as its own children.
 */
package com.talrabex.biz.playing.play_page.title.base

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

abstract class BasePlayPageTitleBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * This runs in the base constructor, before any subclass property initializers, so getLayoutId
     * must not read subclass fields set in their own initializers.
     */
    init {
        inflateLayout(context)
    }

    private fun inflateLayout(context: Context) {
        if (PatchProxy.proxy(arrayOf<Any>(context), this, changeQuickRedirect, false, 9304).isSupported) {
            return
        }
        LayoutInflater.from(context).inflate(getLayoutId(), this, true)
    }

    abstract fun getLayoutId(): Int

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
