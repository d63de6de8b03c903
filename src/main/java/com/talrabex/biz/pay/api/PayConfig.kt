/*
 * Holds process-wide mutable payment settings: result codes, plus private settings that can only
 * be written through their setters. Each PayServiceImpl construction writes these same default
 * values back.
 */
package com.talrabex.biz.pay.api

object PayConfig {

    private var serverTypeSetting = 0
    var serverTypeCurrent = 0
    private var environment = 0
    private var language = 1
    private var version = 1

    var pendingCode = 101
    var processingCode = 102
    var successCode = 103
    var failedCode = 104
    var cancelCode = 105
    var unknownCode = 108
    var timeoutCode = 109
    var retryCode = 110
    var closeCode = 111
    var refundCode = 112
    var queryCode = 113

    /**
     * The setter only updates serverTypeSetting; serverTypeCurrent is a separate field that it
     * never touches.
     */
    var serverType: Int
        get() = serverTypeSetting
        set(value) {
            serverTypeSetting = value
        }

    fun setLanguage(value: Int) {
        language = value
    }

    fun setEnvironment(value: Int) {
        environment = value
    }

    fun setVersion(value: Int) {
        version = value
    }
}
