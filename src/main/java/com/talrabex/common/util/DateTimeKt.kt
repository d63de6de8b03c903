/*
 * Extension helpers that convert between seconds and milliseconds and format an epoch-millisecond
 * value as a date. Only formatDate goes through PatchProxy. For that call it uses the file-level
 * changeQuickRedirect with a null target and the static flag.
 */
package com.talrabex.common.util

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 转换为秒
 */
fun Long.toSeconds(): Long {
    // Truncates, so 1999 ms becomes 1 second.
    return this / 1000L
}

/**
 * 转换为毫秒
 */
fun Long.toMillis(): Long {
    // Plain multiplication with no overflow check.
    return this * 1000L
}

/**
 * Formats timestamp to `yyyy<separator>MM<separator>dd`.
 */
fun Long.formatDate(separator: String): String {
    val proxy = PatchProxy.proxy(arrayOf<Any>(this, separator),
            null, changeQuickRedirect, true, 20372)
    return if (proxy.isSupported) {
        proxy.result as String
    } else {
        // With separator "/" the pattern becomes "yyyy/MM/dd". Letters in the separator are not
        // quoted, so they are read as pattern letters. The formatter uses the device's default
        // time zone.
        SimpleDateFormat("yyyy$separator" + "MM$separator" + "dd", Locale.US).format(Date(this))
    }
}

/**
 * Top-level static field, read only by formatDate.
 */
@JvmField
var changeQuickRedirect: ChangeQuickRedirect? = null;
