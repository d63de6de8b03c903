// Stand-in for the Spark container's API types (the Spark container SDK, not served): the hooks a
// host hands a SparkContext (kit init params, page lifecycle, web title, its container, URL
// handlers) and the component and schema-parameter contracts of the in-tree Spark files.
package com.bytedance.hybrid.spark.api

import com.bytedance.hybrid.spark.SparkContext
import com.bytedance.lynx.hybrid.base.IKitView
import com.bytedance.lynx.hybrid.base.KitInitParams

/** Adjusts a kit's init params before the page loads. */
abstract class KitInitParamHandler {
    abstract fun handle(kitInitParam: KitInitParams)
}

/** The page's load and visibility, as a SparkView reports them. */
abstract class SparkPageLifecycle {
    open fun onLoadStart(view: IKitView, url: String) {}

    open fun onLoadFinish(view: IKitView, url: String) {}

    open fun onVisibilityChanged(view: IKitView) {}
}

/** Receives the title a web page names. */
interface WebTitleCallback {
    fun onReceivedTitle(title: String?)
}

/** The container (view or activity) a SparkContext is shown in. */
interface FollowListItemData

/** A host handler that takes over URLs it accepts before Spark opens them. */
interface AnimatedAlertDialog {
    fun canHandle(url: String): Boolean

    fun handle(context: SparkContext)
}

/** Applies one schema parameter to its page. */
interface SchemaParamHandler {
    fun handle()
}

interface BridgeApi

interface PageApi

interface ErrorReporter
