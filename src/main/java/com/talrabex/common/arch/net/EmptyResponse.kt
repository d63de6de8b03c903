package com.talrabex.common.arch.net

/**
 * A server response that carries nothing beyond its status.
 */
class EmptyResponse : BaseResponse()
