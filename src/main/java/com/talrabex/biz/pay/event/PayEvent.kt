/*
 * Names a payment analytics event; EventTrackerImpl.trackEvent fills its extras before logging it.
 */
package com.talrabex.biz.pay.event

import com.talrabex.common.tea.event.BaseEvent

class PayEvent(name: String) : BaseEvent(name)
