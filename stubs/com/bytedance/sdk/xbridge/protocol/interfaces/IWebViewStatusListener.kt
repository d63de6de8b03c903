// Stand-in (BDX bridge SDK, not served): page events a web container passes to its bridge.
package com.bytedance.sdk.xbridge.protocol.interfaces

interface IWebViewStatusListener {
    fun onPageStart(url: String?)
    fun shouldOverrideUrlLoading(url: String?): Boolean
    fun onLoadResource(url: String?)
    fun onDestroy()
}
