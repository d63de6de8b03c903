// Stand-in for the Spark container's navigation-bar contract (the Spark container SDK, not served):
// what the schema handlers set on a page's bar.
package com.bytedance.hybrid.spark.api

interface NavBarController {
    fun setShowCloseAll(show: Boolean)

    fun setNavBarColor(color: Int)

    fun setTitleColor(color: Int)

    fun setTitle(title: String)
}
