/*
 * Turns a SparkContext into a SparkView bound to that context. The companion holds process-wide
 * helpers: a one-time registration of the bridge methods, and routing of a context to the first
 * registered handler whose canHandle accepts the context's URL.
 */
package com.bytedance.hybrid.spark

import android.content.Context
import com.bytedance.hybrid.spark.api.AnimatedAlertDialog
import com.bytedance.hybrid.spark.bridge.SparkBridgeMethods
import com.bytedance.hybrid.spark.page.SparkView
import com.bytedance.hybrid.spark.utils.LogTagHelper
import com.bytedance.ies.xbridge.XBridgeRegistry
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Spark 启动器
 */
class SparkLauncher private constructor(private val context: Context, private val sparkContext: SparkContext) {

    fun createView(): SparkView {
        LogTagHelper.log("Spark", "createView", sparkContext)
        val sparkView = SparkView(context)
        sparkView.bindSparkContext(sparkContext)
        return sparkView
    }

    companion object {

        /**
         * 初始化标志位
         */
        private var xbridgeInitialized = false

        fun registerXBridgeModules() {
            // The flag makes repeated calls register SparkBridgeMethods only once.
            if (!xbridgeInitialized) {
                XBridgeRegistry.register(SparkBridgeMethods::class.java)
                xbridgeInitialized = true
            }
        }

        fun newLauncher(context: Context, sparkContext: SparkContext): SparkLauncher {
            return SparkLauncher(context, sparkContext)
        }

        fun dispatchToHandler(context: SparkContext) {
            // Handlers are checked in list order and only the first match runs; with no match
            // nothing happens and nothing is logged.
            val handler = sparkHandlers.firstOrNull {
                it.canHandle(context.getUrl())
            }
            handler?.let {
                LogTagHelper.log(
                    "SparkActivity",
                    "find custom SparkHandler:" + handler.javaClass.simpleName,
                    context
                )
                handler.handle(context)
            }
        }

        /**
         *  Spark 的自定义 Handler 拦截器
         */
        private val sparkHandlers = CopyOnWriteArrayList<AnimatedAlertDialog>()
    }
}
