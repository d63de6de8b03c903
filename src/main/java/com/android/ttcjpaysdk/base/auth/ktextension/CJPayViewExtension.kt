/*
 * Adds View helpers that accept a null receiver: a click listener that drops repeat taps within a
 * time window, accessors for the shared debounce settings, and a rounded left-to-right two-color
 * gradient background. All debounced views share one ViewExtension.enabled flag, so a tap on any
 * of them blocks taps on the others until ENABLE_AGAIN runs.
 */
package com.android.ttcjpaysdk.base.auth.ktextension

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.view.View

fun View?.setDebouncingOnClickListener(doClick: (View) -> Unit) {
    // Uses a fixed 500 ms window, not ViewExtension.interval.
    this?.setDebouncingOnClickListener(doClick, 500)
}

/**
 * view在指定的interval时间内只能点击一次
 */
fun View?.setDebouncingOnClickListener(doClick: (View) -> Unit, interval: Long) {
    this?.let {
        it.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The flag is cleared before doClick runs, and ENABLE_AGAIN is posted on this view
                // to run after interval ms, so taps in between are dropped.
                if (ViewExtension.enabled) {
                    ViewExtension.enabled = false
                    it.postDelayed(ViewExtension.ENABLE_AGAIN, interval)
                    doClick(it)
                }
            }
        })
    }
}

/**
 * Reads and writes the shared ViewExtension value whatever the receiver, even null.
 */
var View?.interval: Long
    get() = ViewExtension.interval
    set(value) = run {
        ViewExtension.interval = value
    }

var View?.isEnabled: Boolean
    get() = ViewExtension.enabled
    set(value) = run {
        ViewExtension.enabled = value
    }

fun View?.setBgStyle(
    context: Context?,
    startBgColor: Int,
    endBgColor: Int,
    corner: Int
) {
    this?.let {
        if (context == null) {
            return
        }
        val background = context.createDrawable(
            startBgColor,
            endBgColor,
            corner
        )
        if (Build.VERSION.SDK_INT < 16) {
            // 方法过时，一直保留到4.1以下都没有关系
            it.setBackgroundDrawable(background)
        } else {
            it.setBackground(background)
        }
    }
}

fun Context?.createDrawable(
    start: Int,
    end: Int,
    corner: Int
): GradientDrawable {
    //四个通道的圆角值
    val c = dip2px(corner, this).toFloat()
    // cornerRadii takes an x/y pair for each of the four corners, so eight equal values round
    // every corner alike.
    val radius = floatArrayOf(c, c, c, c, c, c, c, c)
    val colors = intArrayOf(start, end)
    val gradientDrawable = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors)
    gradientDrawable.cornerRadii = radius
    return gradientDrawable
}
