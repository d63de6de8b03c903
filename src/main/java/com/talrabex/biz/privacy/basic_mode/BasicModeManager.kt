/*
 * Coordinates basic mode. It owns the single exit dialog, turns the mode off when the user
 * confirms, and reacts to BasicModeConfig changes by updating tracking consent and refreshing the
 * components that depend on it. Calls to registerSettingListener pair with releaseDialog, which
 * removes the listener and closes any open dialog. Every change of mode goes through setBasicMode,
 * which logs a signed-in user out first and only then writes the new state to BasicModeConfig.
 */
package com.talrabex.biz.privacy.basic_mode

import com.bytedance.applog.a_2
import com.talrabex.biz.playing.PlayingServiceLocator
import com.talrabex.biz.privacy.PrivacyRuleNotifier
import com.talrabex.biz.privacy.R
import com.talrabex.biz.privacy.basic_mode.config.BasicModeConfig
import com.talrabex.biz.privacy.basic_mode.logger.BasicModeLogger
import com.talrabex.biz.privacy.basic_mode.logger.BasicModePopType
import com.talrabex.biz.privacy.settings.personalrecommend.PersonalRecommendSwitch
import com.talrabex.common.account.AccountManager
import com.talrabex.common.account.LogoutCallback
import com.talrabex.common.arch.navigation.ActivityStackTracker
import com.talrabex.common.arch.toast.ToastHelper
import com.talrabex.common.util.ContextHelper
import com.talrabex.common.util.ext.getString

object BasicModeManager {

    private var currentDialog: BasicModeDialog? = null

    /**
     * The config reports its state as an Int. Only 1 counts as consent, so 0 or any other value
     * revokes it.
     */
    private val settingListener = { isOn: Int ->
        applyTrackingConsent(isOn == 1)
    }

    /**
     * 注册隐私设置监听
     */
    fun registerSettingListener() {
        BasicModeConfig.addListener(settingListener)
    }

    fun releaseDialog() {
        BasicModeConfig.removeListener(settingListener)
        currentDialog?.dismiss()
        currentDialog = null
    }

    fun showDialog() {
        val activity = ActivityStackTracker.topActivity ?: return
        // Prevents a second dialog from being stacked on top. onDismiss clears the reference, so a
        // later call can show a new dialog.
        if (currentDialog?.isShowing == true) return
        val dialog = BasicModeDialog(
            activity,
            onClick = { isPositive ->
                BasicModeLogger.logPopClick(BasicModePopType.BasicModeClose, isPositive)
                onBasicModeToggled(isPositive)
            },
            onDismiss = {
                currentDialog = null
            }
        )
        dialog.show()
        currentDialog = dialog
    }


    private fun onBasicModeToggled(isOn: Boolean) {
        if (isOn) {
            // A positive click turns basic mode off. If logout fails, the dialog stays open so the
            // user can retry or cancel.
            setBasicMode(enable = false) { success ->
                if (success) {
                    currentDialog?.dismiss()
                }
            }
        } else {
            currentDialog?.dismiss()
        }
    }

    fun setBasicMode(enable: Boolean, callback: ((Boolean) -> Unit)?) {
        if (AccountManager.isLoggedIn()) {
            AccountManager.logout(object : LogoutCallback {
                override fun onSuccess() {
                    // The callback runs before the new state is written to BasicModeConfig, both
                    // here and in the signed-out branch.
                    callback?.invoke(true)
                    BasicModeConfig.setEnabled(enable)
                }

                override fun onFailure() {
                    callback?.invoke(false)
                    ToastHelper.showToast(getString(R.string.common_fail_tips))
                }
            })
        } else {
            callback?.invoke(true)
            BasicModeConfig.setEnabled(enable)
        }
    }

    private fun applyTrackingConsent(isConsented: Boolean) {
        a_2.b(isConsented)
        PrivacyRuleNotifier.notifyRuleChanges()
        // Without a top activity, the context refresh, the recommendation listeners and the
        // background playback update are all skipped.
        val activity = ActivityStackTracker.topActivity ?: return
        ContextHelper.refresh(activity)

        PersonalRecommendSwitch.notifyListeners()
        PlayingServiceLocator.getService()?.setBackgroundPlayback(true)
    }
}
