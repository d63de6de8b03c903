/*
 * Plain BaseTeaLogger used when no factory supplies a logger for a context.
 */
package com.talrabex.common.tea.logger

import com.talrabex.common.tea.EventContext

class DefaultTeaLogger(eventContext: EventContext) : BaseTeaLogger(eventContext)
