// Stand-in for the hybrid kit's Lynx view params (lynx hybrid SDK, not served; the in-tree
// render/LynxViewBuilder names them ErrorReporter): what a Lynx container's view is built with. By
// default nothing is set: no group, preset or layout size (-1), config, modules, behaviors, scale,
// fetcher, option or extra params.
package com.bytedance.lynx.hybrid

import com.bytedance.lynx.hybrid.bridge.LynxModuleWrapper
import com.bytedance.lynx.hybrid.resource.ResourceComponentFetcher
import com.bytedance.lynx.hybrid.service.ContainerHandler
import com.lynx.tasm.LynxBehavior
import com.lynx.tasm.LynxGroup

open class ErrorReporter {
    private var containerHandler: ContainerHandler? = null

    open fun lynxGroup(): LynxGroup? = null
    open fun presetWidth(): Int? = null
    open fun presetHeight(): Int? = null
    open fun layoutWidth(): Int? = -1
    open fun layoutHeight(): Int? = -1
    open fun hybridConfig(): HybridConfig? = null
    open fun lynxModules(): Map<String, LynxModuleWrapper>? = null
    open fun behaviors(): List<LynxBehavior>? = null
    open fun scale(): Float? = null
    open fun componentFetcher(): ResourceComponentFetcher? = null
    open fun builderOption(): Any? = null
    open fun extraParams(): Map<String, Any?> = emptyMap()

    fun setContainerHandler(handler: ContainerHandler?) {
        containerHandler = handler
    }
}

/** The Lynx kit's switches: whether its option is on, and the rendering thread strategy's id. */
open class HybridConfig(private val enabled: Boolean? = null, private val threadStrategy: Int? = null) {
    fun enabled() = enabled
    fun threadStrategy() = threadStrategy
}
