/*
 * Receives bridge outcomes; the delegate module calls one method per monitor for each result,
 * depending on the code.
 */
package com.bytedance.sdk.xbridge.protocol.impl.monitor

interface IBridgeMonitor {

    fun onBridgeRejected(monitorEntity: MonitorEntity)

    fun onBridgeResolved(monitorEntity: MonitorEntity)
}
