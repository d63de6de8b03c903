/*
 * Shortens positive counts into strings with one decimal and a magnitude suffix, cutting off the
 * extra digits rather than rounding; zero and negative counts give "0".
 */
package com.talrabex.common.util.ext

import java.math.BigDecimal

fun Int.formatCountK(): String {
    if (this <= 0) {
        return "0"
    } else if (this < 1000) {
        return "$this"
    } else if (this < 10000) {
        // Rounding mode 1 is BigDecimal.ROUND_DOWN, so 1999 gives 1.999, which is cut to "1.9k".
        return (BigDecimal(this).setScale(1)
            .divide(BigDecimal(1000).setScale(1), 1, 1)).toString() + "k"
    } else {
        // From 10000 up the unit becomes ten thousands, so 15000 gives "1.5w".
        return (BigDecimal(this).setScale(1)
            .divide(BigDecimal(10000).setScale(1), 1, 1)).toString() + "w"
    }
}

fun Int.formatCountW(): String {
    if (this <= 0) {
        return "0"
    } else if (this < 10000) {
        return "$this"
    } else if (this < 100000000) {
        return (BigDecimal(this).setScale(1)
            .divide(BigDecimal(10000).setScale(1), 1, 1)).toString() + "w"
    } else {
        // 123456789 gives 1.23456789, which is cut to "1.2亿".
        return (BigDecimal(this).setScale(1)
            .divide(BigDecimal(100000000).setScale(1), 1, 1)).toString() + "亿"
    }
}
