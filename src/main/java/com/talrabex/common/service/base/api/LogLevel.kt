package com.talrabex.common.service.base.api

/**
 * The level of a service's log line: debug, info, warning or error.
 */
enum class LogLevel {
    D, I, W, E
}
