/*
 * Gathers the component-facing APIs: a nullable page API and error reporter, plus a default UI
 * configuration that is never null.
 */
package com.bytedance.hybrid.spark

import com.bytedance.hybrid.spark.api.ErrorReporter
import com.bytedance.hybrid.spark.api.PageApi

/**
 * 组件适配的 Api 的入口都收口到此接口
 */
interface SparkComponents {

    fun getPageApi(): PageApi?

    fun getKitApi(): ErrorReporter?

    fun getDefaultUiConfig(): SparkRegistry.DefaultUiConfig
}
