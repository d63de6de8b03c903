/*
 * Declares the privacy operations the rest of the app reaches through PrivacyServiceProvider's
 * lookup. It covers starting and stopping the flow for an activity, reading and changing the
 * personal recommendation status, and whether the privacy dialog is still due. It also covers a
 * basic mode with its own routes and dialog. PrivacyService implements it; checkBasicMode defaults
 * showDialog to true, so callers that only want the state must pass false.
 */
package com.talrabex.biz.privacy

import android.app.Application
import androidx.fragment.app.FragmentActivity
import androidx.navigation.d
import com.talrabex.common.arch.navigation.Navigator

interface IPrivacyService {
    /**
     * PrivacyService answers with a resource id.
     */
    fun getScene(): Int

    //第一部分 初始化与解除
    fun startPrivacyFlow(activity: FragmentActivity)

    fun stopPrivacyFlow(activity: FragmentActivity)

    //第二部分 个性化推荐 及 隐私弹窗
    //查询 用户对个性化推荐的状态
    fun getPersonalRecommendStatus(): Int

    //设置 用户对用户隐私的授权
    fun requestPrivacyAgreement(agree: Boolean, result: (Boolean) -> Unit)

    //添加个性化推荐监听器
    fun addPersonalRecommendListener(listener: (Int) -> Unit)

    //移除个性化推荐监听器
    fun removePersonalRecommendListener(listener: (Int) -> Unit)

    //是否有隐私弹窗
    fun shouldShowPrivacyDialog(): Boolean

    //第三部分 无广告模式
    //创建路由
    fun createPrivacyRoutes(bizBlockIdList: List<Int>, navigator: Navigator?): List<d>

    //查看隐私模式
    fun checkBasicMode(showDialog: Boolean = true): Boolean

    //设置隐私模式
    fun requestBasicMode(agree: Boolean, callback: ((Boolean) -> Unit)?)

    fun doAfterPrivacyDialog(callback: (() -> Unit)? = null)

    fun init(context: Application)
}
