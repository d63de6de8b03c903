package com.talrabex.common.arch.acp

import android.content.Context
import android.content.Intent

/**
 * Entry point of a permission request from any context: the listener is kept by AcpHelper and
 * AcpActivity runs the request (AcpRequest) for the options.
 */
object Acp {
    @Volatile
    internal var pendingOptions: AcpOptions? = null

    fun requestPermissions(context: Context, options: AcpOptions, listener: AcpRequestListener) {
        AcpHelper.register(options.permissions, listener)
        pendingOptions = options
        context.startActivity(Intent(context, AcpActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
