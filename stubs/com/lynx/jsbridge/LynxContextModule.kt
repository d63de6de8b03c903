// Stand-in for the Lynx JS module base class (com.lynx.jsbridge, not served).
package com.lynx.jsbridge

import com.lynx.tasm.behavior.LynxContext

open class LynxContextModule(val lynxContext: LynxContext, val param: Any?)
