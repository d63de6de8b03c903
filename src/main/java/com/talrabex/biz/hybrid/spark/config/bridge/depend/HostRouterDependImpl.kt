/*
 * Lets bridge calls from web and Lynx pages close or navigate the hosting hybrid fragment, which
 * both paths first locate with HybridFragmentResolver. closeView exits that fragment. The route
 * handler builds an event context from the fragment and the parsed schema, gets a navigator for it
 * and hands it a deep-link URI. Both paths return false when the context, fragment or navigator is
 * missing.
 */
package com.talrabex.biz.hybrid.spark.config.bridge.depend

import android.content.Context
import android.net.Uri
import com.bytedance.services.apm.api.a_2
import com.bytedance.sdk.xbridge.registry.core.IBDXBridgeContext
import com.bytedance.sdk.xbridge.registry.core.XBridgePlatformType
import com.bytedance.sdk.xbridge.runtime.depend.AbsRouteOpenHandler
import com.bytedance.sdk.xbridge.runtime.depend.IHostRouterDepend
import com.talrabex.biz.hybrid.spark.config.bridge.UriEventContextBuilder
import com.talrabex.biz.hybrid.toDeepLinkUri
import com.talrabex.common.arch.navigation.getNavigator

class HostRouterDependImpl : IHostRouterDepend {

    override fun closeView(
        xBridgeContext: IBDXBridgeContext?,
        type: XBridgePlatformType,
        containerID: String?,
        animated: Boolean
    ): Boolean {
        // containerID and animated are not consulted; the resolved fragment is exited as is.
        val fragment = xBridgeContext?.run {
            HybridFragmentResolver.resolveFragment(xBridgeContext)
        } ?: return false
        fragment.exit()
        return true
    }

    override fun provideRouteOpenHandlerList(xBridgeContext: IBDXBridgeContext?): List<AbsRouteOpenHandler> {
        // A new handler is built on each call and captures the given context, which may be null.
        return listOf(BridgeRouteOpenHandler(xBridgeContext))
    }

    class BridgeRouteOpenHandler(private val bridgeContext: IBDXBridgeContext?) :
        AbsRouteOpenHandler() {
        override fun getSupportPlatformTypeList(): List<XBridgePlatformType> {
            return listOf(XBridgePlatformType.WEB, XBridgePlatformType.LYNX)
        }

        override fun openSchema(schema: String, extraInfo: Map<String, Any>, context: Context?): Boolean {
            if (bridgeContext == null) {
                return false
            }
            val fragment = HybridFragmentResolver.resolveFragment(bridgeContext) ?: return false
            val uri = Uri.parse(schema)
            val evtContext = UriEventContextBuilder.buildEventContext(fragment.eventContext, uri)

            val navigator = fragment.getNavigator(evtContext) ?: return false
            // luna URIs are navigated as parsed, hybrid, http and https schemas are first
            // converted from the raw string with toDeepLinkUri, and any other scheme still
            // navigates with the parsed URI after the a_2.a call.
            when (uri.scheme) {
                "luna" -> {
                    navigator.navigateDeepLink(uri)
                }
                "hybrid" -> {
                    val url = schema.toDeepLinkUri()
                    navigator.navigateDeepLink(url)
                }
                "https", "http" -> {
                    val url = schema.toDeepLinkUri()
                    navigator.navigateDeepLink(url)
                }
                else -> {
                    a_2.a(IllegalArgumentException("not support schema: $schema"))
                    navigator.navigateDeepLink(uri)
                }
            }
            // The navigator's result is not checked, so true means only that a navigation was
            // issued.
            return true
        }
    }
}
