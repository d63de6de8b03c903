package com.talrabex.biz.playing.mobiledata

/**
 * 移动网络变化的监听接口
 */
interface MobileDataListener {
    /** @param connected true 表示已连接移动网络，false 表示断开 */
    fun onMobileDataChanged(connected: Boolean)
}
