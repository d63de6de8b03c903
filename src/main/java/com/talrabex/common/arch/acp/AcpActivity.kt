/*
 * Runs one permission request per launch. onCreate takes and clears Acp's pending options, so a
 * relaunch or recreation with none pending finishes at once without asking.
 */
package com.talrabex.common.arch.acp

import android.app.Activity
import android.os.Bundle

/**
 * A window-less activity that hosts the AcpRequest of Acp.requestPermissions and finishes once the
 * system answers or no system prompt is needed.
 */
class AcpActivity : Activity() {
    private var request: AcpRequest? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val options = Acp.pendingOptions ?: return finish()
        Acp.pendingOptions = null
        val request = AcpRequest(options, this, false)
        this.request = request
        request.setListener(object : AcpRequestListener {
            override fun onFinished(granted: Boolean) {
                // Reports under the same permissions array that Acp registered, which is the key
                // AcpHelper looks the listener up by.
                AcpHelper.notifyFinished(options.permissions, granted)
                finish()
            }
        })
        request.requestPermissions()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The activity finishes after forwarding, whatever the result.
        request?.onRequestPermissionsResult(requestCode, permissions, grantResults)
        finish()
    }
}
