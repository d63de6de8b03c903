/*
 * Shows a privacy-policy dialog when the host fragment's view is created, and routes the user's
 * choices to navigation or an app exit. If the dialog is not shown, the privacy-check-end stage is
 * dispatched and navigation starts at once. Accepting the policy, or declining it and then
 * entering basic mode in the double-check dialog, hands logAndNavigate to
 * PersonalRecommendManager.onPrivacyCheckPassed. Declining both dialogs posts an exit action.
 * Navigation waits for the view model's agreed flag: if it is still false, pendingNavigation is
 * set, and the observer registered in onStart finishes the navigation once agreed becomes true.
 */
package com.talrabex.biz.privacy.view.delegate

import android.app.Activity
import android.os.Bundle
import android.view.View
import com.talrabex.biz.playing.PlayingServiceLocator
import com.talrabex.biz.privacy.R
import com.talrabex.biz.privacy.basic_mode.logger.BasicModeLogger
import com.talrabex.biz.privacy.basic_mode.logger.BasicModePopType
import com.talrabex.biz.privacy.settings.PersonalRecommendManager
import com.talrabex.biz.privacy.settings.PrivacyPolicyShowConfig
import com.talrabex.biz.privacy.view.dialog.PrivacyDoubleCheckDialog
import com.talrabex.biz.privacy.view.dialog.PrivacyPolicyDialog
import com.talrabex.biz.privacy.view.logger.PrivacyLogger
import com.talrabex.biz.update.UpdateServices
import com.talrabex.common.arch.init.stage.PrivacyCheckEnd
import com.talrabex.common.arch.navigation.getNavigator
import com.talrabex.common.arch.page.fragment.BaseFragment
import com.talrabex.common.arch.page.fragment.FragmentDelegate
import com.talrabex.common.arch.util.AppChannel
import com.talrabex.common.arch.util.AppInfo
import com.talrabex.common.arch.util.observeNotNull
import com.talrabex.common.init.InitManager
import com.talrabex.common.tea.logger.AppLogHelper
import com.talrabex.common.util.ExitHelper
import unnamed.TasteBuilderServiceLocator

internal class PrivacyDialogDelegate(
    private val host: BaseFragment,
    private val logger: PrivacyLogger
) : FragmentDelegate<PrivacyViewModel>(PrivacyViewModel::class.java, host) {

    /**
     * Stops a second dialog for the same view. It is reset in onDestroyView only when a dialog was
     * still open, so a recreated view shows an unfinished dialog again.
     */
    private var dialogShown = false
    private var dialog: PrivacyPolicyDialog? = null
    private var confirmDialog: PrivacyDoubleCheckDialog? = null

    // 隐私弹窗的处理结果
    private var firstResult: Boolean? = null
    // 基础模式弹窗的处理结果
    private var secondResult: Boolean? = null
    // 是否等待 agreed 后跳转首页
    private var pendingNavigation: Boolean? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A false result also covers a detached host with no activity, which is treated the same
        // as an already shown policy.
        val showed = tryShowPrivacyDialog()
        if (!showed) {
            reportPrivacyCheckEnd()
            logAndNavigate()
        }
    }

    override fun onStart() {
        super.onStart()
        // Removing the observers first keeps repeated onStart calls from stacking several
        // observers on agreed.
        viewModel?.agreed?.removeObservers(lifecycleOwner)
        viewModel?.agreed?.observeNotNull(lifecycleOwner) {
            // Only a navigation deferred by logAndNavigate proceeds here. Clearing
            // pendingNavigation stops a later true emission from navigating a second time.
            if (pendingNavigation == true) {
                if (it) {
                    pendingNavigation = null
                    navigateToHome()
                }
            }
        }
    }

    private fun tryShowPrivacyDialog(): Boolean {
        if (PrivacyPolicyShowConfig.isShown()) {
            return false
        }
        if (dialogShown) {
            return false
        }
        val activity = host.activity ?: return false
        showPrivacyDialog(activity)

        return true
    }

    private fun showPrivacyDialog(activity: Activity) {
        // The first callback receives the checkbox result. The second callback only drops the
        // reference.
        dialog = PrivacyPolicyDialog(activity, { checked ->
            firstResult = checked
            dialog?.dismiss()
            handlePrivacyResult(activity, checked)
        }, {
            dialog = null
        }).also {
            it.show()
            // This also runs when the double-check dialog sends the user back, so the init state
            // is reset on every show.
            PersonalRecommendManager.resetInitState()
        }

        dialogShown = true
    }

    private fun showBasicModeDialog(activity: Activity) {
        confirmDialog = PrivacyDoubleCheckDialog(activity, { checked ->
            secondResult = checked
            confirmDialog?.dismiss()
            handleAgreement(checked)
        }, {
            // Clearing firstResult means only the choice made in the reshown dialog is logged.
            firstResult = null
            showPrivacyDialog(activity)
            confirmDialog?.dismiss()
        }, {
            confirmDialog = null
        }).also { it.show() }
    }

    private fun handlePrivacyResult(activity: Activity, checked: Boolean) {
        if (checked) {
            PersonalRecommendManager.onPrivacyCheckPassed { logAndNavigate() }
        } else {
            showBasicModeDialog(activity)
        }
    }

    private fun handleAgreement(enter: Boolean) {
        if (enter) {
            PersonalRecommendManager.onPrivacyCheckPassed { logAndNavigate() }
        } else {
            // No navigation follows, so pendingNavigation and logging are skipped on this path.
            ExitHelper.postExitAction()
        }
    }

    private fun navigateToHome() {
        // The internal channel always goes to the SSO tab. Otherwise the order is outer-test
        // guide, then taste builder, then the play tab.
        if (AppInfo.appChannel == AppChannel.getInternal()) {
            host.getNavigator()?.navigate(R.id.navigation_tab_sso)
        } else {
            val service = UpdateServices.getUpdateService()
            if (service != null && service.shouldShowOuterTestGuide()) {
                navigateToOuterTest()
            } else if (TasteBuilderServiceLocator.getTasteBuilderService()?.shouldShowTasteBuilder() == true) {
                navigateToTasteBuilder()
            } else {
                PlayingServiceLocator.getPlayingService()?.release()
                navigateToPlay()
            }
        }
    }

    private fun reportPrivacyCheckEnd() {
        // This runs only from the skip path in onViewCreated, not after the dialogs finish.
        InitManager.dispatch(PrivacyCheckEnd)
        host.activity?.let { AppLogHelper.init(it) }
    }

    private fun navigateToPlay() {
        host.getNavigator()?.navigate(R.id.navigation_tab_play)
    }

    private fun navigateToTasteBuilder() {
        host.getNavigator()?.navigate(R.id.navigation_tab_taste_builder)
    }

    private fun navigateToOuterTest() {
        host.getNavigator()?.navigate(R.id.navigation_tab_outertest)
    }

    private fun logAndNavigate() {
        // For example, declining the policy and then entering basic mode leaves firstResult false
        // and secondResult true, so both are logged. Accepting straight away logs only the first
        // choice.
        firstResult?.let {
            logger.logFirstChoice(it)
        }
        secondResult?.let {
            BasicModeLogger.logPopClick(BasicModePopType.BasicModeShow, it)
        }

        if (viewModel?.agreed?.value == true) {
            navigateToHome()
        } else {
            pendingNavigation = true
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // If the user already finished, dialogShown stays true, so the dialog is not shown again
        // in the recreated view.
        if (dialog != null || confirmDialog != null) {
            dialogShown = false
        }
        dialog?.dismiss()
        dialog = null
        confirmDialog?.dismiss()
        confirmDialog = null
        viewModel?.agreed?.removeObservers(lifecycleOwner)
    }

}
