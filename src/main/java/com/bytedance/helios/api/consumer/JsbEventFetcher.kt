/*
 * Contract for collecting JSB events; EventReporter reads getJsbEvents to attach them to privacy
 * events without their own.
 */
package com.bytedance.helios.api.consumer

abstract class JsbEventFetcher {

    companion object {
        private const val TAG = "JsbEventFetcher"
        private var INSTANCE: JsbEventFetcher? = null
    }

    abstract fun addJsbEvent(event: JsbEvent)

    abstract fun getJsbEvents(): List<JsbEvent>?
}
