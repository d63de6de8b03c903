package com.talrabex.biz.privacy.view.logger

/**
 * Logs the user's choice in the privacy policy dialog.
 */
interface PrivacyLogger {
    fun logFirstChoice(agree: Boolean)
}
