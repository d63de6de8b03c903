package com.talrabex.common.service.base.api

/**
 * How severe a service log line is: debug, info, warning or error.
 */
enum class LogLevel { V, D, I, W, E }
