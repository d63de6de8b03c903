// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): the events that close the pages of a
// card binding, and the cashier page named by its token.
package com.android.ttcjpaysdk.base.framework.event

import com.android.ttcjpaysdk.base.eventbus.BaseEvent

class CJPayFinishAllBindCardPageEvent : BaseEvent()

class CJPayFinishAllSingleFragmentActivityEvent : BaseEvent()

class CJPayCloseFrontCounterActivityEvent(val token: String?) : BaseEvent()
