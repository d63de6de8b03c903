package com.talrabex.biz.privacy.view.logger

import com.talrabex.common.tea.EventContext
import com.talrabex.common.tea.event.BaseEvent
import com.talrabex.common.tea.logger.getLogger

/**
 * Logs the privacy dialog choice in the privacy page's event context.
 */
class PrivacyPolicyLogger(private val eventContext: EventContext?) : PrivacyLogger {
    override fun logFirstChoice(agree: Boolean) {
        eventContext?.getLogger()?.log(PrivacyPopClickEvent(if (agree) "agree" else "disagree"))
    }

    private class PrivacyPopClickEvent(var pop_choice: String) : BaseEvent("privacy_pop_click")
}
