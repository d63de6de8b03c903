/*
 * Turns a byte count into a human-readable size string. It divides repeatedly by 1024 as a
 * BigDecimal. Each division rounds to two decimals, and the number of divisions picks the unit.
 */
package com.talrabex.common.util

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import java.math.BigDecimal

object FileSizeFormatter {
    /**
     * 转换文件大小为 KB,MB,GB,TB,PB类型
     */
    fun formatSize(size: Long): String {
        val proxy = PatchProxy.proxy(arrayOf<Any>(size), this, changeQuickRedirect, false, 20355)
        return if (proxy.isSupported) {
            proxy.result as String
        } else {
            // Any size of 1024 or less, including zero and negatives, never enters the loop.
            // letter stays -1, so the result is "0 KB".
            var fileSize = BigDecimal(size)
            val megabyte = BigDecimal(1024)
            var value = "0 KB"
            var letter = -1
            fileSize.setScale(2)
            megabyte.setScale(2)
            var result1 = fileSize
            var result2: BigDecimal
            // Strictly greater than 1024, so exactly 1024 bytes does not divide and returns "0
            // KB".
            while (result1.compareTo(megabyte) > 0) {
                val mod = 2
                val i = 6
                // Scale 2 with rounding mode 6 (HALF_EVEN). Each pass rounds before the next
                // divide. For example, 2,000,000 becomes 1953.12, then 1.91, so letter is 1 and
                // the result is "1.91 MB".
                result2 = result1.divide(megabyte, mod, i)
                result1 = result2
                ++letter
            }
            when {
                letter == 0 -> {
                    // 1536 bytes divides once to 1.50, so the result is "1.50 KB". toPlainString
                    // keeps the two decimals and avoids exponent notation.
                    value = result1.toPlainString() + " KB"
                    return value
                }
                letter == 1 -> {
                    value = result1.toPlainString() + " MB"
                    return value
                }
                letter == 2 -> {
                    value = result1.toPlainString() + " GB"
                    return value
                }
                letter == 3 -> {
                    value = result1.toPlainString() + " TB"
                    return value
                }
                letter == 4 -> {
                    value = result1.toPlainString() + " PB"
                    return value
                }
                else -> {
                    return value.also { value = it }
                }
            }
        }
    }

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
}
