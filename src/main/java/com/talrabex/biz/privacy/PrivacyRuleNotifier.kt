/*
 * Reports two scene states to Helios: whether the privacy dialog is still due, and whether basic
 * mode is on, read without showing its dialog; a missing service reports false for both.
 */
package com.talrabex.biz.privacy

import com.bytedance.helios.api.HeliosApi

object PrivacyRuleNotifier {
    fun notifyRuleChanges() {
        HeliosApi.getInstance().ruleChangeNotify("app_agreement_scene", PrivacyServiceProvider.getPrivacyService()?.shouldShowPrivacyDialog() == true)
        HeliosApi.getInstance().ruleChangeNotify("guest_mode_scene", PrivacyServiceProvider.getPrivacyService()?.checkBasicMode(false) == true)
    }
}
