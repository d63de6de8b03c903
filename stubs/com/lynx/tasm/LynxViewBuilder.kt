// Stand-in for the Lynx view builder (com.lynx.tasm, not served; `m` is its obfuscated name):
// keeps the modules registered for the view it builds. The renderer is not rebuilt: the other
// settings (group, preset size, behaviors, font scale, component fetcher, resource providers,
// builder option, thread strategy) are taken and change nothing.
package com.lynx.tasm

import android.content.Context

typealias m = LynxViewBuilder

open class LynxViewBuilder {
    val modules = LinkedHashMap<String, Pair<Class<*>, Any?>>()

    fun registerModule(name: String, module: Class<*>, param: Any?): LynxViewBuilder {
        modules[name] = module to param
        return this
    }

    fun b(group: LynxGroup) = this
    fun b(width: Int, height: Int) = this
    fun b(behaviors: List<LynxBehavior>) = this
    fun b(enabled: Boolean) = this
    fun b(strategy: ThreadStrategyForRendering) = this
    fun a(fontScale: Float) = this
    fun a(componentFetcher: Any) = this
    fun a(name: String, resourceProvider: Any) = this
    fun c(option: Any?) = this

    fun build(context: Context): LynxView = LynxView(context)
}
