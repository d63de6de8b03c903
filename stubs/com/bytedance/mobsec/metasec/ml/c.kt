// Stand-in for the MetaSec security SDK's handle (outside, not served): its native core is not
// loaded here, so no handle exists for any app id and nothing is reported.
package com.bytedance.mobsec.metasec.ml

class c private constructor() {
    /** Reports a scene. */
    fun a(scene: String) {}

    /** Sets the device id. */
    fun b(deviceId: String) {}

    /** Sets the install id. */
    fun c(installId: String) {}

    /** Sets the login token. */
    fun d(token: String?) {}

    companion object {
        /** The SDK's handle for the app id; null while its core is not loaded. */
        fun a(appId: String): c? = null
    }
}
