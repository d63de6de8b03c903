// Stand-in for the hybrid monitor SDK's Lynx view module (monitorV2, not served): the JS module a
// Lynx view reports through, with the params it shares with the page's context. No page calls it.
package com.bytedance.android.monitorV2.lynx.jsb

import com.lynx.jsbridge.LynxContextModule
import com.lynx.tasm.behavior.LynxContext

class LynxViewMonitorParams

class LynxViewMonitorModule(context: LynxContext, param: Any?) : LynxContextModule(context, param)
