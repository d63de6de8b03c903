package com.talrabex.common.arch.error.codes

/**
 * Server business codes (1000001 to 1999999) carry a message meant for the user; codes of the
 * client's own range (2000000 and up) and the success code 1000000 do not.
 */
object ErrorCodes {
    val instance: ErrorCodes
        get() = this

    fun isExpectedError(code: Int): Boolean = code in 1000001..1999999
}
