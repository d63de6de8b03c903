// Stand-in for the Lynx renderer's navigation module (com.lynx.tasm, not served): a JS module a Lynx
// view is built with; the renderer is not rebuilt, so no page calls it.
package com.lynx.tasm.navigator

import com.lynx.jsbridge.LynxContextModule
import com.lynx.tasm.behavior.LynxContext

class NavigationModule(context: LynxContext, param: Any?) : LynxContextModule(context, param) {
    companion object {
        const val NAME = "NavigationModule"
    }
}
