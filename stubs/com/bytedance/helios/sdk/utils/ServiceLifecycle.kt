// Stand-in for the Helios privacy SDK's service lifecycle hook: a service start is an API call
// that the auto-start detector checks.
package com.bytedance.helios.sdk.utils

import android.app.Service
import android.content.Intent
import com.bytedance.helios.sdk.ApiCallInterceptor

object ServiceLifecycle {
    const val SERVICE_START_COMMAND = 102000

    @JvmStatic
    fun onStartCommand(service: Service, intent: Intent?, flags: Int, startId: Int) {
        ApiCallInterceptor.reportCall(null, service, arrayOf(intent, flags, startId), SERVICE_START_COMMAND,
            service.javaClass.name + ".onStartCommand")
    }
}
