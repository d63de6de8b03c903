package com.talrabex.common.util.ext

import com.bytedance.services.apm.api.a_2

/**
 * 安全地从 String 转为 Int
 * 失败会上报异常并返回 0
 */
fun String.toIntOrZero(): Int {
    return try {
        // Blank, non-numeric or out-of-range text all give 0, which cannot be told apart from a
        // real "0".
        toInt()
    } catch (ne: Exception) {
        a_2.a(ne)
        0
    }
}
