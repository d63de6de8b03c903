/*
 * Implements IPrivacyService by forwarding each call to the personal recommendation and basic mode
 * managers and their configs. init queues the Helios and privacy init tasks with InitManager.
 * startPrivacyFlow sets up the recommendation switch and the basic mode settings listener, and
 * stopPrivacyFlow later disposes the switch update and releases the dialog. Neither of these uses
 * the activity it receives.
 */
package com.talrabex.biz.privacy

import android.app.Application
import androidx.fragment.app.FragmentActivity
import androidx.navigation.d
import com.talrabex.biz.privacy.basic_mode.BasicModeInterceptor
import com.talrabex.biz.privacy.basic_mode.BasicModeManager
import com.talrabex.biz.privacy.basic_mode.config.BasicModeConfig
import com.talrabex.biz.privacy.settings.PersonalRecommendManager
import com.talrabex.biz.privacy.settings.PrivacyPolicyShowConfig
import com.talrabex.biz.privacy.settings.personalrecommend.PersonalRecommendSwitch
import com.talrabex.common.arch.navigation.Navigator
import com.talrabex.common.init.InitManager

class PrivacyService : IPrivacyService {
    override fun getScene() = PrivacyResource.id.privacy

    override fun startPrivacyFlow(activity: FragmentActivity) {
        PersonalRecommendManager.initRecommendSwitch()
        BasicModeManager.registerSettingListener()
    }

    override fun init(context: Application) {
        InitManager.addTask(HeliosInitTask(context))
        InitManager.addTask(PrivacyInitTask(context))
    }

    override fun stopPrivacyFlow(activity: FragmentActivity) {
        PersonalRecommendManager.disposeSwitchUpdate()
        BasicModeManager.releaseDialog()
    }

    override fun getPersonalRecommendStatus(): Int = PersonalRecommendSwitch.getEffectiveSetting()

    override fun requestPrivacyAgreement(agree: Boolean, result: (Boolean) -> Unit) {
        PersonalRecommendManager.updateSwitch(agree, result)
    }

    override fun addPersonalRecommendListener(listener: (Int) -> Unit) {
        PersonalRecommendSwitch.addListener(listener)
    }

    override fun removePersonalRecommendListener(listener: (Int) -> Unit) {
        PersonalRecommendSwitch.removeListener(listener)
    }

    /**
     * The dialog counts as due until PrivacyPolicyShowConfig records that it was shown.
     * PrivacyInitTask and the rule notifier both depend on this value through
     * PrivacyServiceProvider.
     */
    override fun shouldShowPrivacyDialog(): Boolean = !PrivacyPolicyShowConfig.isShown()

    /**
     * The result always holds exactly one BasicModeInterceptor built from the given block ids and
     * the navigator, which may be null.
     */
    override fun createPrivacyRoutes(bizBlockIdList: List<Int>, navigator: Navigator?): List<d> {
        return listOf(
            BasicModeInterceptor(bizBlockIdList, navigator)
        )
    }

    /**
     * The flag is read first and returned either way, and the dialog appears only when basic mode
     * is on and showDialog is true. A call with false is therefore a pure read.
     */
    override fun checkBasicMode(showDialog: Boolean): Boolean {
        val isAgree = BasicModeConfig.isEnabled()
        if (isAgree && showDialog) {
            BasicModeManager.showDialog()
        }
        return isAgree
    }

    override fun requestBasicMode(agree: Boolean, callback: ((Boolean) -> Unit)?) {
        BasicModeManager.setBasicMode(agree, callback)
    }

    override fun doAfterPrivacyDialog(callback: (() -> Unit)?) {
        PersonalRecommendManager.onPrivacyCheckPassed(callback)
    }
}
