// Stand-in for the hybrid kit's base types (lynx hybrid SDK, not served): a kit view is a web or
// Lynx container with its param context; init params carry the container id.
package com.bytedance.lynx.hybrid.base

import android.view.View
import com.bytedance.lynx.hybrid.param.HybridParamContext
import com.bytedance.lynx.hybrid.service.IBridgeService

enum class HybridKitType { WEB, LYNX, UNKNOWN }

/** A kit's config; a web or Lynx config names its kit type. */
interface KitConfig {
    fun getKitType(): HybridKitType = HybridKitType.UNKNOWN
}

class TypedKitConfig(private val kitType: HybridKitType) : KitConfig {
    override fun getKitType() = kitType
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
