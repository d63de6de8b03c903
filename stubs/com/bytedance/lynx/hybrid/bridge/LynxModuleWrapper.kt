// Stand-in for the hybrid kit's Lynx module holder (lynx hybrid SDK, not served): a module class and
// the param it is made with.
package com.bytedance.lynx.hybrid.bridge

class LynxModuleWrapper(val moduleClass: Class<*>, val param: Any?)
