// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): dp to pixels.
package com.android.ttcjpaysdk.base.ktextension

import android.content.Context

fun Float.dip2px(context: Context?): Int =
    if (context == null) this.toInt() else (this * context.resources.displayMetrics.density + 0.5f).toInt()

@JvmName("dip2pxOf")
fun dip2px(dp: Float, context: Context?): Int = dp.dip2px(context)
