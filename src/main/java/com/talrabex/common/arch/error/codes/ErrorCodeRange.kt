/*
 * Checks whether an error code lies in 2100100 through 2100199 inclusive.
 */
package com.talrabex.common.arch.error.codes

object ErrorCodeRange {
    val instance: ErrorCodeRange
        get() = this

    fun isInRange(code : Int):Boolean{
        return code in 2100100 until 2100200
    }
}
