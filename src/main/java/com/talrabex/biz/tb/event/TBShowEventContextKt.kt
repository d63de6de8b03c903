/*
 * Builds TB show impression contexts from boost genre and language entities by copying their event
 * context and setting the group name to the entity's name.
 */
package com.talrabex.biz.tb.event

import com.talrabex.common.arch.net.entity.BoostGenre
import com.talrabex.common.arch.net.entity.BoostLang

internal fun BoostGenre.toTBShowEventContext(): TBShowEventContext {
  return TBShowEventContext(eventContext).also { it.groupName = name }
}

internal fun BoostLang.toTBShowEventContext(): TBShowEventContext {
  return TBShowEventContext(eventContext).also { it.groupName = name }
}
