/*
 * Defines the event sent when a named toast is confirmed, with the choice that ended it.
 */
package com.talrabex.common.arch.tea.event.toast

import com.talrabex.common.tea.event.BaseEvent

class ToastConfirmEvent(val toastName: String, val choice: String) : BaseEvent("toast_confirm") {

    companion object {

        const val CHOICE_CONFIRM = "confirm"
        const val CHOICE_AUTO_CANCEL = "auto_cancel"
    }
}
