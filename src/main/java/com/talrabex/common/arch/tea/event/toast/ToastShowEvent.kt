/*
 * Defines the event sent when the named toast is shown.
 */
package com.talrabex.common.arch.tea.event.toast

import com.talrabex.common.tea.event.BaseEvent

class ToastShowEvent(val toastName: String) : BaseEvent("toast_show")
