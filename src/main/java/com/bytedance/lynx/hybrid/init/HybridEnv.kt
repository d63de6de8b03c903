/*
 * Holds process-wide Lynx hybrid state: the application context, a debug flag and a read-only
 * devtool flag.
 */
package com.bytedance.lynx.hybrid.init

import android.app.Application

import com.lynx.tasm.LynxEnv

object HybridEnv {
    lateinit var context: Application
    var debuggable = false
    var devtoolEnabled = false
        private set
    private val lynxVersion: String = LynxEnv.inst().getVersion()
}
