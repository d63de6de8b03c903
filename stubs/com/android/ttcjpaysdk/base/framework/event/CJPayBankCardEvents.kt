// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): the events of a bank card bound or
// unbound, which the card pages close on.
package com.android.ttcjpaysdk.base.framework.event

import com.android.ttcjpaysdk.base.eventbus.BaseEvent

class CJPayAddBankCardSucceedEvent : BaseEvent()

class CJPayUntiedBankCardSucceedEvent : BaseEvent()
