/*
 * Page-status event that adds no fields beyond its event name.
 */
package com.talrabex.common.arch.tea.event

import com.talrabex.common.tea.event.BaseEvent

class PageStatusEvent : BaseEvent("page_status")
