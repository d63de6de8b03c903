/*
 * Converts a byte count to whole kilobytes.
 */
package com.talrabex.common.util

/**
 * 字节数转换为KB
 */
fun Long.toKilobytes(): Long {
    // Integer division truncates, so 1023 gives 0 and 2047 gives 1.
    return this / 1024
}
