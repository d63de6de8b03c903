/*
 * A custom view that extends AsyncImageView. It loads an image from a URL string and logs each
 * attach and detach step of its lifecycle. Every method first calls PatchProxy.proxy with the
 * shared static changeQuickRedirect. If the result reports isSupported, the method returns at once
 * and skips its own body. The four lifecycle overrides always run the superclass step before
 * logging.
 */
package com.talrabex.common.ui.widget

import android.content.Context
import android.util.AttributeSet
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.common.image.AsyncImageView
import com.talrabex.common.logger.LazyLogger
import com.ss.android.agilelogger.ALog

class AccessoryView : AsyncImageView {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    /**
     * Passes the URL straight to setImageURI, so the inherited image pipeline does all the
     * loading.
     */
    fun setUserInfo(url: String) {
        if (PatchProxy.proxy(arrayOf<Any>(url), this, changeQuickRedirect, false, 20347).isSupported) {
            return
        }
        this.setImageURI(url)
    }

    override fun onAttachedToWindow() {
        if (PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 20348).isSupported) {
            return
        }
        super.onAttachedToWindow()
        // Logs only when the level is INFO or lower. LazyLogger is initialized on first use here,
        // so no caller has to set it up before the view attaches. System.identityHashCode tells
        // apart instances that share the same tag.
        if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.INFO) {
            if (!LazyLogger.isInitialized()) {
                LazyLogger.initialize()
            }
            ALog.i(LazyLogger.buildTag("AccessoryView"), "onAttachedToWindow,this=${System.identityHashCode(this)}")
        }
    }

    override fun onDetachedFromWindow() {
        if (PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 20353).isSupported) {
            return
        }
        super.onDetachedFromWindow()
        if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.INFO) {
            if (!LazyLogger.isInitialized()) {
                LazyLogger.initialize()
            }
            ALog.i(LazyLogger.buildTag("AccessoryView"), "onDetachedFromWindow,this=${System.identityHashCode(this)}")
        }
    }

    override fun doAttach() {
        if (PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 20351).isSupported) {
            return
        }
        // The superclass step runs first, so the log line is written only after the inherited
        // attach work has finished.
        super.doAttach()
        if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.INFO) {
            if (!LazyLogger.isInitialized()) {
                LazyLogger.initialize()
            }
            ALog.i(LazyLogger.buildTag("AccessoryView"), "doAttach,this=${System.identityHashCode(this)}")
        }
    }

    override fun doDetach() {
        if (PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 20352).isSupported) {
            return
        }
        super.doDetach()
        if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.INFO) {
            if (!LazyLogger.isInitialized()) {
                LazyLogger.initialize()
            }
            ALog.i(LazyLogger.buildTag("AccessoryView"), "doDetach,this=${System.identityHashCode(this)}")
        }
    }

    companion object {
        /**
         * Static and shared by all instances. PatchProxy reads it on every call to decide whether
         * a method body is bypassed.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
