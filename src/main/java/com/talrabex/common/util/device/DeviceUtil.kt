package com.talrabex.common.util.device

import com.talrabex.common.util.ScreenUtil

/**
 * The device's screen, as ScreenUtil measures it.
 */
object DeviceUtil {
    fun getScreenWidth(): Int = ScreenUtil.getScreenWidth()

    fun getScreenHeight(): Int = ScreenUtil.getScreenHeight()

    fun getStatusBarHeight(): Int = ScreenUtil.getStatusBarHeight()
}
