// Stand-in for the Lynx view builder (com.lynx.tasm, not served; `m` is its obfuscated name):
// keeps the modules registered for the view it builds.
package com.lynx.tasm

import android.content.Context

typealias m = LynxViewBuilder

open class LynxViewBuilder {
    val modules = LinkedHashMap<String, Pair<Class<*>, Any?>>()

    fun registerModule(name: String, module: Class<*>, param: Any?): LynxViewBuilder {
        modules[name] = module to param
        return this
    }

    fun build(context: Context): LynxView = LynxView(context)
}
