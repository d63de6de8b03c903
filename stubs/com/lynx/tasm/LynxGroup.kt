// Stand-in for the Lynx renderer's page group (com.lynx.tasm, not served; a renderer that can't be
// had here): a named group of Lynx pages that may share a JS runtime.
package com.lynx.tasm

class LynxGroup private constructor(
    val name: String,
    val preloadJSPaths: Array<String>?,
    val useProvidedJSContext: Boolean,
    val enableJSRuntime: Boolean
) {
    companion object {
        fun create(name: String, preloadJSPaths: Array<String>?, useProvidedJSContext: Boolean, enableJSRuntime: Boolean) =
            LynxGroup(name, preloadJSPaths, useProvidedJSContext, enableJSRuntime)
    }
}
