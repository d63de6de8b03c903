/*
 * Holds the full Lynx initialisation settings as read-only properties behind InitConfig, assembled
 * only through Builder. Builder gathers values in mutable fields and collections, and build()
 * hands them to the private constructor. Constructing a config writes the application into
 * HybridEnv.context, and setDebuggable writes HybridEnv.debuggable directly, so both change global
 * state.
 */
package com.bytedance.lynx.hybrid.init

import android.app.Application

import com.bytedance.lynx.hybrid.base.InitConfig
import com.bytedance.lynx.hybrid.bridge.LynxModuleWrapper
import com.bytedance.lynx.hybrid.devtool.LynxDevtoolProcessor
import com.bytedance.lynx.hybrid.listener.LynxEventListener
import com.lynx.tasm.LynxEnv
import com.lynx.tasm.LynxBehavior
import com.lynx.tasm.LynxEnvConfig
import com.lynx.tasm.LynxTemplateProvider

/**
 * Lynx 初始化完整配置
 * 可参考 [LynxInitConfig.Builder]
 */
class LynxInitConfig private constructor(
    application: Application,
    val debuggable: Boolean,
    val devtoolProcessors: List<LynxDevtoolProcessor>,
    val envConfig: LynxEnvConfig?,
    val templateProvider: LynxTemplateProvider?,
    val behaviors: List<LynxBehavior>,
    val jsbHandlers: Map<String, LynxModuleWrapper>,
    val initCallback: LynxInitCallback?,
    val lynxEnvCallback: (LynxEnv) -> Unit,
    val eventListener: LynxEventListener?
) : InitConfig {

    /**
     * Runs on every build(), so the most recently built config's application replaces any earlier
     * HybridEnv.context.
     */
    init {
        HybridEnv.context = application
    }

    class Builder constructor(context: Application) {
        private var internalApplication: Application = context
        /**
         * Defaults to true here, while HybridEnv.debuggable keeps its own false default until
         * setDebuggable is called.
         */
        private var internalDebuggable: Boolean = true
        private var internalEnvConfig: LynxEnvConfig? = null
        private val internalDevtoolProcessors = arrayListOf<LynxDevtoolProcessor>()
        private val internalBehaviors = arrayListOf<LynxBehavior>()
        /**
         * A linked map keeps handlers in insertion order.
         */
        private val internalJsbHandlers = linkedMapOf<String, LynxModuleWrapper>()
        private var internalTemplateProvider: LynxTemplateProvider? = null
        private var internalInitCallback: LynxInitCallback? = null
        /**
         * Non-null, defaulting to a no-op lambda, so the config always has a callback it can
         * invoke.
         */
        private var internalLynxEnvCallback: (LynxEnv) -> Unit = {}
        private var internalEventListener: LynxEventListener? = null

        /**
         * This writes HybridEnv.debuggable at once, even if build() is never called. The builder's
         * own flag is updated as well.
         */
        fun setDebuggable(debuggable: Boolean) {
            HybridEnv.debuggable = debuggable
            internalDebuggable = debuggable
        }

        fun setEnvConfig(envConfig: LynxEnvConfig?) {
            internalEnvConfig = envConfig
        }

        fun setEventListener(eventListener: LynxEventListener) {
            internalEventListener = eventListener
        }

        fun addDevtoolProcessor(lynxDevtoolProcessor: LynxDevtoolProcessor) {
            internalDevtoolProcessors.add(lynxDevtoolProcessor)
        }

        /**
         * Appends to the existing list, so repeated calls add up rather than replace earlier
         * behaviors.
         */
        fun addBehaviors(behaviors: List<LynxBehavior>) {
            internalBehaviors.addAll(behaviors)
        }

        /**
         * Passes the builder's own list and map instances, so adding to the builder after build()
         * also changes the collections of the config already built.
         */
        fun build() = LynxInitConfig(
            internalApplication,
            internalDebuggable,
            internalDevtoolProcessors,
            internalEnvConfig,
            internalTemplateProvider,
            internalBehaviors,
            internalJsbHandlers,
            internalInitCallback,
            internalLynxEnvCallback,
            internalEventListener
        )
    }

    companion object
}
