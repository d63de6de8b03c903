/*
 * Adds nothing to AbstractCacheLogger, so it behaves exactly like that class.
 */
package com.talrabex.common.tea.cache

import com.talrabex.common.tea.EventContext

public class NoOpCacheLogger(eventContext: EventContext) : AbstractCacheLogger(eventContext) {
}
