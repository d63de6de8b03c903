// Stand-in for the hybrid kit's Lynx devtool hook (lynx hybrid SDK, not served); no devtool runs here.
package com.bytedance.lynx.hybrid.devtool

interface LynxDevtoolProcessor
