// Stand-in for the Helios privacy SDK's missing core (not served): the hook that woven API calls go
// through. While the host's agreement or guest-mode rule is active a sensitive call is held back;
// each call that happens is handed to the detectors that watch its id.
package com.bytedance.helios.sdk

import com.bytedance.helios.sdk.detector.ApiCall
import com.bytedance.helios.sdk.detector.BaseActionDetector

object ApiCallInterceptor {
    private val detectors = ArrayList<BaseActionDetector>()

    @Synchronized
    fun register(detector: BaseActionDetector) {
        if (detector !in detectors) detectors.add(detector)
    }

    /** First: whether the call is held back; second: the value to return in its place. */
    @JvmStatic
    fun intercept(thisObject: Any?, args: Array<Any?>?, apiId: Int, returnType: String, isReflect: Boolean, extra: Any?): Pair<Boolean, Any?> {
        val blocked = HeliosEnvImpl.isRuleActive("app_agreement_scene") || HeliosEnvImpl.isRuleActive("guest_mode_scene")
        return Pair(blocked, null)
    }

    @JvmStatic
    fun reportCall(returnValue: Any?, thisObject: Any?, args: Array<Any?>?, apiId: Int, name: String) {
        val call = ApiCall(apiId, thisObject, args, returnValue, name)
        val watching = synchronized(this) { detectors.filter { apiId in it.getHookIds() } }
        watching.forEach { it.dispatch(call, Throwable(name)) }
    }
}
