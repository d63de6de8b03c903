/*
 * Offers an overridable init hook, empty by default, that receives the application and an optional
 * Lynx env config.
 */
package com.bytedance.lynx.hybrid.init

import android.app.Application

import com.lynx.tasm.LynxEnvConfig

/**
 * Callback for Lynx Init
 */
abstract class LynxInitCallback {
    open fun onInit(context: Application, env: LynxEnvConfig?) {}
}
