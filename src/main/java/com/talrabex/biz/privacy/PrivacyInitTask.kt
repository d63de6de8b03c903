/*
 * At application onCreate, installs a TeaSwitch on AppLogHelper, but only if the privacy dialog is
 * still due at that moment. The switch keeps a reference to the task and asks
 * PrivacyServiceProvider again on each isEnabled call. Its answer therefore follows later consent
 * changes instead of staying fixed at the startup value.
 */
package com.talrabex.biz.privacy

import android.content.Context
import com.talrabex.common.arch.init.stage.ApplicationOnCreate
import com.talrabex.common.init.InitStage
import com.talrabex.common.init.InitTask
import com.talrabex.common.tea.logger.AppLogHelper
import com.talrabex.common.tea.logger.TeaSwitch

class PrivacyInitTask(context: Context) : InitTask(context, "PrivacyInitTask", false) {
    private val listener = PrivacyInitTaskListener(this)

    override fun getStage(): InitStage = ApplicationOnCreate

    override fun run() {
        if (isPrivacyConsentPending()) {
            AppLogHelper.setSwitchChecker(listener)
        }
    }

    private fun isPrivacyConsentPending(): Boolean = PrivacyServiceProvider.isPrivacyConsentPending()

    private class PrivacyInitTaskListener(private val owner: PrivacyInitTask) : TeaSwitch {
        override fun isEnabled(): Boolean = owner.isPrivacyConsentPending()
    }
}
