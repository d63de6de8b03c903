// Stand-in for the hybrid kit's Lynx event listener (lynx hybrid SDK, not served); the stand-in
// renderer sends it no events.
package com.bytedance.lynx.hybrid.listener

interface LynxEventListener
