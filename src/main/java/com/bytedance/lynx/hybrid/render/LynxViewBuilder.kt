/*
 * Assembles a configured m builder from the values on param. Applied in order are the optional
 * group, preset and layout sizes, hybrid config, and built-in then caller modules. After them come
 * behaviors, scale, a component fetcher, builder options, a container handler and two named
 * providers. The monitor params object registered with the module is also stored on hybridContext
 * through putDependency, so both share one instance. The builder is returned unbuilt for the
 * caller to finish.
 */
package com.bytedance.lynx.hybrid.render

import android.view.View

import com.bytedance.android.monitorV2.lynx.jsb.LynxViewMonitorModule
import com.bytedance.android.monitorV2.lynx.jsb.LynxViewMonitorParams
import com.bytedance.lynx.hybrid.ErrorReporter
import com.bytedance.lynx.hybrid.HybridConfig
import com.bytedance.lynx.hybrid.param.AnimatedAlertDialog
import com.bytedance.lynx.hybrid.resource.ExternalJsSourceProvider
import com.bytedance.lynx.hybrid.resource.I18nTextProvider
import com.bytedance.lynx.hybrid.resource.ResourceComponentFetcher
import com.bytedance.lynx.hybrid.service.IContainerService
import com.bytedance.lynx.hybrid.service.IResourceService
import com.bytedance.lynx.hybrid.service.impl.ServiceCenter
import com.lynx.tasm.ThreadStrategyForRendering
import com.lynx.tasm.m
import com.lynx.tasm.navigator.NavigationModule

/**
 * 1. Build LynxView
 * 2. Register JSBridge
 * 3. Utils to handle other stuffs
 */
object LynxViewBuilder {

    fun build(param: ErrorReporter, hybridContext: AnimatedAlertDialog): m {
        val builder = m()
        val resourceService = ServiceCenter.instance().get(IResourceService::class.java)
        param.lynxGroup()?.let {
            builder.b(it)
        }
        // Either preset dimension triggers both specs, and a missing one becomes UNSPECIFIED with
        // size 0. For example, presetWidth 300 with no height gives EXACTLY 300 by UNSPECIFIED 0.
        if (param.presetWidth() != null || param.presetHeight() != null) {
            val widthSpec = param.presetWidth()?.let {
                val measureWidth = View.MeasureSpec.EXACTLY
                View.MeasureSpec.makeMeasureSpec(it, measureWidth)
            } ?: View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)

            val heightSpec = param.presetHeight()?.let {
                val measureHeight = View.MeasureSpec.EXACTLY
                View.MeasureSpec.makeMeasureSpec(it, measureHeight)
            } ?: View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)

            builder.b(widthSpec, heightSpec)
        }
        // Layout size is applied only when neither dimension equals -1.
        if (param.layoutWidth() != -1 && param.layoutHeight() != -1) {
            val layoutWidth = param.layoutWidth()!!
            val layoutHeight = param.layoutHeight()!!
            builder.b(layoutWidth, layoutHeight)
        }

        param.hybridConfig()?.let {
            applyHybridConfig(builder, it)
        }
        builder.registerModule(NavigationModule.NAME, NavigationModule::class.java, null)
        val monitorParams = LynxViewMonitorParams()
        // The monitor module gets a fresh params object under the name hybridMonitor, and the next
        // line shares that same object with hybridContext.
        builder.registerModule("hybridMonitor", LynxViewMonitorModule::class.java, monitorParams)
        hybridContext.putDependency(LynxViewMonitorParams::class.java, monitorParams)

        // Caller modules are registered after the navigation and monitor modules.
        param.lynxModules()?.forEach {
            builder.registerModule(it.key, it.value.moduleClass, it.value.param)
        }

        param.behaviors()?.let {
            builder.b(it)
        }

        // Only a positive scale is applied; zero or negative values are ignored.
        param.scale()?.let {
            if (it > 0) builder.a(it)
        }

        // A fetcher supplied on param wins. Otherwise the resource service is wrapped if one is
        // registered, and with neither no fetcher is set.
        val provider = param.componentFetcher() ?: resourceService?.let {
            ResourceComponentFetcher(it)
        }

        provider?.let {
            builder.a(it)
        }

        builder.c(param.builderOption())
        val containerService = ServiceCenter.instance().get(IContainerService::class.java)?.handler()

        // With no container service the handler is null: bind is skipped, but setContainerHandler
        // still receives that null.
        containerService?.bind(builder, param.extraParams()["containerID"] as String)
        param.setContainerHandler(containerService)

        builder.a("I18N_TEXT", I18nTextProvider())
        builder.a("EXTERNAL_JS_SOURCE", ExternalJsSourceProvider())
        return builder
    }

    private fun applyHybridConfig(lynxViewBuilder: m, hybridConfig: HybridConfig) {
        // A null enabled flag is treated as false.
        lynxViewBuilder.b(hybridConfig.enabled() ?: false)
        lynxViewBuilder.b(hybridConfig.threadStrategy().toThreadStrategy())
    }
    /**
     * Maps a strategy id to its enum value by comparing against each constant's id(). A null or
     * unmatched id falls back to ALL_ON_UI, while an id equal to MULTI_THREADS.id() yields
     * MULTI_THREADS.
     */
    private fun Int?.toThreadStrategy(): ThreadStrategyForRendering {
        return when (this) {
            ThreadStrategyForRendering.ALL_ON_UI.id() -> {
                ThreadStrategyForRendering.ALL_ON_UI
            }
            ThreadStrategyForRendering.MOST_ON_TASM.id() -> {
                ThreadStrategyForRendering.MOST_ON_TASM
            }
            ThreadStrategyForRendering.PART_ON_LAYOUT.id() -> {
                ThreadStrategyForRendering.PART_ON_LAYOUT
            }
            ThreadStrategyForRendering.MULTI_THREADS.id() -> {
                ThreadStrategyForRendering.MULTI_THREADS
            }
            else -> {
                ThreadStrategyForRendering.ALL_ON_UI
            }
        }
    }
}
