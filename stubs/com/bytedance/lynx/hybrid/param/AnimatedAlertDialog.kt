// Stand-in name (lynx hybrid SDK, not served): the in-tree render/LynxViewBuilder names the kit's
// param context AnimatedAlertDialog; it is HybridParamContext.
package com.bytedance.lynx.hybrid.param

typealias AnimatedAlertDialog = HybridParamContext
