// Stand-in for the Lynx context (com.lynx.tasm.behavior, not served).
package com.lynx.tasm.behavior

import android.content.Context
import android.content.ContextWrapper

open class LynxContext(base: Context) : ContextWrapper(base)
