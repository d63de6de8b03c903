// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): the shared gate of the debounced clicks
// (one click, then none until the interval has passed) and dip-to-pixel conversion.
package com.android.ttcjpaysdk.base.auth.ktextension

import android.content.Context

object ViewExtension {
    @JvmField
    var enabled = true

    @JvmField
    var interval = 500L

    @JvmField
    val ENABLE_AGAIN = Runnable { enabled = true }
}

fun Float.dip2px(context: Context?): Int =
    if (context == null) this.toInt() else (this * context.resources.displayMetrics.density + 0.5f).toInt()

fun dip2px(dip: Int, context: Context?): Int =
    if (context == null) dip else (dip * context.resources.displayMetrics.density + 0.5f).toInt()
