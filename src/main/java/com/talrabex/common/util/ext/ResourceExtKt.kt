/*
 * Reads dimensions, strings, ids, drawables and colours from the application resources held by
 * AppContext, fetching that context again on each call. The lookups fail in different ways: some
 * return a placeholder name, 0, an empty string or null, some first pass the exception to a_2.a,
 * and getString4 and the colour lookups let exceptions propagate.
 */
package com.talrabex.common.util.ext

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import com.bytedance.services.apm.api.a_2
import com.talrabex.common.util.AppContext

private fun appContext(): Context {
    return AppContext.application
}

/**
 * DP 转 px
 */
fun Number.dip2px(): Int {
    val scale = appContext().resources.displayMetrics.density
    // Adding 0.5 before the Int truncation rounds to the nearest value: 10 dp at density 2.75
    // gives 27.5 + 0.5, which becomes 28.
    return (this.toFloat() * scale + 0.5f).toInt()
}

/**
 * px 转 dp
 */
fun Number.px2dip(): Int {
    val scale = appContext().resources.displayMetrics.density
    return (this.toFloat() / scale + 0.5f).toInt()
}

/**
 * 获取 resId 对应的资源名
 */
fun Int.resourceEntryName(): String {
    val resource = AppContext.application.resources
    return try {
        resource.getResourceEntryName(this)
    } catch (ignored: Resources.NotFoundException) {
        "invalid resId: $this"
    }
}

fun Int.dimensionPixelSize(): Int {
    val resource = AppContext.application.resources
    return try {
        resource.getDimensionPixelSize(this)
    } catch (ignored: Resources.NotFoundException) {
        0
    }
}

fun Int.getString4(): String {

    return AppContext.application.getString(this)

}

fun Int.getStringWithArgs(vararg formatArgs: Any): String {
    return try {
        AppContext.application.getString(this, *formatArgs)
    } catch (e: Exception) {
        a_2.a(e, "context_getString_failed")
        return ""
    }
}

fun String.getRawId(): Int? {
    return getResourceId("raw")
}

fun String.getResourceId(defType: String): Int? {
    var resourceId: Int? = null
    try {
        val application = AppContext.application
        // getIdentifier returns 0 for an unknown name; null comes back only when the lookup
        // throws.
        resourceId = application.resources.getIdentifier(this, defType, application.packageName)
    } catch (e: Exception) {
        a_2.a(e, "getResourceId failed ,key: $this")
        return resourceId
    }
    return resourceId
}

/**
 * 获取 Drawable, 失败时返回 null
 */
fun Int.getDrawable(): Drawable? {
    return try {
        AppContext.application.getDrawable(this)
    } catch (e: Exception) {
        a_2.a(e, "context_getDrawable_failed")
        return null
    }
}

/**
 * 获取颜色
 */
fun Int.getColor2(): Int {
    return appContext().resources.getColor(this)
}

/**
 * 获取hex颜色
 */
fun Int.getColorHex(): String {
    // toHexString drops leading zeros, so a colour with alpha 0x00, such as 0x00112233, comes out
    // as "#112233".
    return "#" + Integer.toHexString(this.getColor2())
}
