/*
 * Immutable snapshot of three connection flags. The wifi flag has no getter and shows only in
 * toString, e.g. [isConnected:true, wifi:true, mobile:false].
 */
package com.talrabex.common.arch.net

class NetworkState(private val connected: Boolean, private val wifiConnected: Boolean, private val mobileConnected: Boolean) {

    fun isConnected(): Boolean {
        return connected
    }

    fun isMobileConnected(): Boolean {
        return mobileConnected
    }

    override fun toString(): String {
        return "[isConnected:$connected, wifi:$wifiConnected, mobile:$mobileConnected]"
    }
}
