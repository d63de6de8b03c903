package com.talrabex.common.net.error

/**
 * A response that arrived but reports a non-success status.
 */
class NetBusinessError(val statusCode: Int, statusMessage: String?) : Exception(statusMessage)
