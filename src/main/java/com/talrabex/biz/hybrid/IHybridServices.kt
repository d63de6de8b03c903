package com.talrabex.biz.hybrid

import android.app.Activity
import android.content.Context
import android.net.Uri
import androidx.navigation.xcommon.g
import com.talrabex.common.arch.navigation.Navigator

/**
 * 混合框架服务
 */
interface IHybridServices {

    /**
     * 初始化
     */
    fun init(context: Context)

    /**
     * 获取混合框架类型
     */
    fun getHybridType() : Int

    /**
     * Uri打开页面
     */
    fun openHybridFragment(navigator: Navigator, url: Uri, routeParams: Map<String, Any>? = null, navOptions: g? = null)

    /**
     * 打开HybridActivity
     */
    fun openHybridActivity(activity: Activity, url: String, isClearPrevious: Boolean = false)

    /**
     * @param url 协议url
     * @param protocolTag 协议的tag
     */
    fun openProtocolActivity(activity: Activity, url: String, protocolTag: String?)

}
