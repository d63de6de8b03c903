// Stand-in for the hybrid kit's base types (lynx hybrid SDK, not served): a kit view is a web or
// Lynx container with its param context; init params carry the container id.
package com.bytedance.lynx.hybrid.base

import android.view.View
import com.bytedance.lynx.hybrid.param.HybridParamContext
import com.bytedance.lynx.hybrid.service.IBridgeService

enum class HybridKitType { WEB, LYNX, UNKNOWN }

class KitConfig(private val kitType: HybridKitType) {
    fun getKitType() = kitType
}

interface IKitView {
    val hybridContext: HybridParamContext

    fun getView(): View?

    /** Sends a named event with its params to the page. */
    fun sendEvent(name: String, params: List<Any>?)
}

open class KitInitParams(private val initParam: String?) {
    fun getInitParam() = initParam
}

interface BridgeServiceHolder {
    fun getBridgeService(): IBridgeService?
}
