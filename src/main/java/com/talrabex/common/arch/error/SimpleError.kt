package com.talrabex.common.arch.error

/**
 * A BaseLunaError with nothing beyond its code, message and cause.
 */
class SimpleError(errorCode: Int, msg: String? = "", cause: Throwable? = null) : BaseLunaError(errorCode, msg, cause)
