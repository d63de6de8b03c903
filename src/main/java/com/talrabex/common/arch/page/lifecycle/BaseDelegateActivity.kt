/*
 * Forwards activity lifecycle callbacks, after the framework's own handling, to a
 * LifecycleDispatcher holding every PageDelegate added through setDelegate. Subclasses register
 * delegates in initDelegates, which onCreate runs before super.onCreate. Back presses go to the
 * delegates first and reach the framework only when the dispatcher returns false. In debug builds
 * the saved-state bundle is measured after each save.
 */
package com.talrabex.common.arch.page.lifecycle

import android.content.Intent
import android.os.Bundle
import android.os.Parcel
import androidx.appcompat.app.AppCompatActivity
import com.bytedance.services.apm.api.a_2
import com.talrabex.common.logger.LazyLogger
import com.talrabex.common.util.DebugUtils
import com.ss.android.agilelogger.ALog

/**
 * 代理分发该 activity 所有事件，然后在处理代理事件时做功能分发
 */
abstract class BaseDelegateActivity : AppCompatActivity() {

    companion object

    private val delegate = LifecycleDispatcher("Delegate", javaClass.simpleName)

    /**
     * 一般通过 delegate 模式增加功能
     */
    fun setDelegate(delegate: PageDelegate) {
        this.delegate.addDelegate(delegate)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // super runs first, so outState already holds the framework's state when the delegates add
        // theirs, and the logged size covers both.
        delegate.onSaveInstanceState(outState)
        if (DebugUtils.isDebug()) {
            logBundleSize(outState)
        }
    }

    private fun logBundleSize(outState: Bundle) {
        val outParcel = Parcel.obtain()
        outParcel.writeValue(outState)
        // marshall returns the bytes as an array, so the Parcel can be recycled before the size is
        // read.
        val bundleBytes = outParcel.marshall()
        outParcel.recycle()
        val bundleSize: Int = bundleBytes.size
        // Only bundles above 1,048,576 bytes are reported to a_2.a; for example 1,200,000 bytes is
        // reported while 900,000 is only logged.
        if (bundleSize > 1024 * 1024) {
            a_2.a(
                IllegalArgumentException(
                    "bundle is too large, bundleSize: $bundleSize"
                )
            )
        }
        val logger = LazyLogger
        if (logger.getLogLevel() <= LazyLogger.LogLevel.INFO) {
            if (!logger.isInitialized()) {
                logger.initialize()
            }
            ALog.i(logger.formatTag("BaseDelegateActivity"), "activity:$this, bundleSize: $bundleSize")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // delegate init 要提前
        initDelegates()
        super.onCreate(savedInstanceState)
        delegate.onCreate(savedInstanceState)
    }

    open fun initDelegates() {}

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        delegate.onNewIntent(intent)
    }

    override fun onPause() {
        super.onPause()
        delegate.onPause()
    }

    override fun onResume() {
        super.onResume()
        delegate.onResume()
    }

    override fun onStart() {
        super.onStart()
        delegate.onStart()
    }

    override fun onStop() {
        super.onStop()
        delegate.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        delegate.onDestroy()
    }

    override fun onBackPressed() {
        if (delegate.onBackPressed()) return
        super.onBackPressed()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        delegate.onWindowFocusChanged(hasFocus)
    }
}
